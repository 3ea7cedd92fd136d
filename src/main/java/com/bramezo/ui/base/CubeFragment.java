package com.bramezo.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramezo.ui.widget.ViewFinder;

/**
 * Base of every fragment: its content view comes from createContentView, and the data that the
 * host passed to showFragment is in extraData. Subclasses bind their views and run their init
 * hooks from their own onCreateView.
 */
public abstract class CubeFragment extends Fragment {

    /**
     * The data given to CubeFragmentActivity.showFragment, or null.
     */
    protected Object extraData;

    private View contentView;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView(inflater, container, savedInstanceState);
        return contentView;
    }

    /**
     * A view of the content view, which is there from onCreateView on, before getView is.
     */
    protected <T extends View> T findView(int id) {
        return ViewFinder.findView(contentView, id);
    }

    public CubeFragmentActivity getHostActivity() {
        return (CubeFragmentActivity) getActivity();
    }

    protected void onPreload() {
    }

    protected void initListeners() {
    }

    /**
     * Key presses reach the fragment shown before the host handles them; true consumes the key.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    /**
     * Consumes the back key when it returns true.
     */
    public boolean onBackPressed() {
        return false;
    }
}
