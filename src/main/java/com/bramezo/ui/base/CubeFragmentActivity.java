package com.bramezo.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * Base of every screen: fragments shown in one container (getFragmentContainerId), a history of
 * the fragments shown, and a back key that a subclass or the current fragment may consume.
 * Screens call setContentView and their own init hooks from their onCreate.
 */
public abstract class CubeFragmentActivity extends FragmentActivity {

    private final ArrayList<String> fragmentHistory = new ArrayList<>();

    /**
     * The fragment that showFragment or goBack showed last.
     */
    public Fragment currentFragment;

    /**
     * The view that showFragment fills; 0 when the screen shows no fragments.
     */
    protected int getFragmentContainerId() {
        return 0;
    }

    protected String getPageName() {
        return null;
    }

    /**
     * Reads the screen's intent extras into its fields.
     */
    protected void onParseIntent() {
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Consumes the back key when it returns true.
     */
    protected boolean onBackKeyPressed() {
        return false;
    }

    /**
     * Shows the fragment of the given class in the container and hides the one shown before. The
     * shown instance is reused when no data is given; with data, a new one is made that receives it
     * as its extraData before its views are created.
     */
    public void showFragment(Class<? extends Fragment> cls, Object data) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = cls.getName();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = currentFragment;
        Fragment target = manager.findFragmentByTag(tag);
        if (target != null && data != null) {
            transaction.remove(target);
            target = null;
        }
        if (current != null && current != target) {
            transaction.hide(current);
        }
        if (target == null) {
            try {
                target = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + tag, e);
            }
            if (target instanceof CubeFragment) {
                ((CubeFragment) target).extraData = data;
            }
            transaction.add(getFragmentContainerId(), target, tag);
        } else {
            transaction.show(target);
        }
        fragmentHistory.remove(tag);
        fragmentHistory.add(tag);
        currentFragment = target;
        transaction.commitAllowingStateLoss();
        try {
            manager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Asked while the manager runs transactions (from a fragment being created, as the
            // main menu's first tab is): this one runs when those end.
        }
    }

    /**
     * Returns to the fragment shown before the current one, or closes the screen when there is
     * none.
     */
    public void goBack() {
        if (fragmentHistory.size() > 1) {
            FragmentManager manager = getSupportFragmentManager();
            fragmentHistory.remove(fragmentHistory.size() - 1);
            Fragment previous = manager.findFragmentByTag(fragmentHistory.get(fragmentHistory.size() - 1));
            FragmentTransaction transaction = manager.beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (previous != null) {
                transaction.show(previous);
            }
            transaction.commitAllowingStateLoss();
            currentFragment = previous;
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment instanceof CubeFragment && ((CubeFragment) currentFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (onBackKeyPressed()) {
            return;
        }
        if (currentFragment instanceof CubeFragment && ((CubeFragment) currentFragment).onBackPressed()) {
            return;
        }
        goBack();
    }
}
