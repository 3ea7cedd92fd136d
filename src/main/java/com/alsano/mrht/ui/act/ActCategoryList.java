/*
 * Shows one category's feed by filling the title from the intent and putting a FragmentMainList
 * into the id_fragment container. onCreate must bind the views before it calls onInitViews,
 * because onInitViews writes to titleText.
 */
package com.alsano.mrht.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.fragment.FragmentMainList;
import com.bramezo.ui.base.SwipeBackBaseActivity;

/**
 * The feed of one category: extras "category" (the id) and "cname" (the title).
 */
public class ActCategoryList extends SwipeBackBaseActivity {

    @BindView(R.id.comm_title)
    TextView titleText;

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        titleText.setText(getIntent().getStringExtra("cname"));
        FragmentMainList fragment = new FragmentMainList();
        // List type 0 is the one used for a category feed, and together with category it selects
        // what the fragment lists.
        fragment.listType = 0;
        // The id arrives as a long and is passed on as text: 42 becomes "42", and a missing extra
        // becomes "0".
        fragment.category = String.valueOf(getIntent().getLongExtra("category", 0));
        // Allowing state loss keeps the commit from throwing if the state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment, fragment).commitAllowingStateLoss();
    }

    @OnClick(R.id.back_btn)
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_feed);
        ButterKnife.bind(this);
        onInitViews();
    }
}
