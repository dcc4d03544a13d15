package com.belvavex.music.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the tab pages: the empty-view ad hook and Back handling for pages that open child pages.
 */
public class BaseFragment extends Fragment {

    protected RecyclerView.Adapter adapter;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * True while the page is added and is the one the user sees (a pager marks the others hidden).
     */
    public boolean isFragmentVisible() {
        return isAdded() && getUserVisibleHint();
    }

    public void onTabSelected() {
        updateEmptyView();
    }

    /**
     * Places an ad in the page's empty view; pages with an empty view override it.
     */
    public void updateEmptyView() {
    }

    /**
     * Closes the innermost open child page. Returns true when Back was handled.
     */
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (isFragmentStackEmpty(fragmentManager)) {
            return true;
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Offers Back to the visible pages of the manager. Returns true when one of them handled it
     * (closed a child page), false when nothing was open.
     */
    public static boolean isFragmentStackEmpty(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isFragmentVisible()
                    && ((BaseFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
