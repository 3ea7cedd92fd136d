/*
 * Hosts a child list fragment inside its id_fragment frame. The layout is inflated and bound when
 * the view is created, but the child is added only when a caller invokes addListFragmentOnce. That
 * call creates a FragmentMainList with listType 1 and long clicks enabled.
 */
package com.alsano.mrht.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseFragment;

public class FragmentMyDeliver2 extends BaseFragment {
    @BindView(R.id.id_fragment)
    public FrameLayout fragment_layout;

    @Override
    protected View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_my_deliver2, null);
    }

    @Override
    protected void onBindViews(View paramView) {
        super.onBindViews(paramView);
        hideKeyboard(paramView);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }


    /**
     * The first addListFragmentOnce call clears this, so the child fragment is added at most once
     * per instance.
     */
    private boolean firstLoad = true;

    public void addListFragmentOnce() {
        if (firstLoad) {
            firstLoad = false;
            FragmentMainList fragment = new FragmentMainList();
            fragment.listType = 1;
            fragment.longClickEnabled = true;
            // The child replaces anything in the id_fragment frame of this fragment's own layout.
            // commitAllowingStateLoss lets the commit go ahead even after state was saved, in
            // which case the change can be lost when that state is restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.id_fragment, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Creates the view and binds it with ButterKnife.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,
                container,
                savedInstanceState);
        ButterKnife.bind(this, view);
        onBindViews(view);
        onInitViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
