package com.belvavex.music.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Adds the fragment into the container, on the back stack under the tag when asked, so Back
     * closes it.
     */
    public static void addFragment(Fragment fragment, boolean addToBackStack, String tag,
                                   FragmentManager fragmentManager, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
