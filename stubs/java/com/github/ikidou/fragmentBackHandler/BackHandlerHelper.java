/*
 * Stand-in for FragmentBackHandler (com.github.ikidou), which no registry serves: a small working
 * replacement with only the members the app calls. The back press goes to the visible fragments
 * first: a shown FragmentBackHandler may take it, else the innermost fragment back stack that has an
 * entry is popped.
 */
package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class BackHandlerHelper {

    /** Returns true when a fragment took the back press. */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                    && (handleBackPress(fragment.getChildFragmentManager())
                    || fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed())) {
                return true;
            }
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
