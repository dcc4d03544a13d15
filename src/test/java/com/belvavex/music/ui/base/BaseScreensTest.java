package com.belvavex.music.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvavex.music.utils.FragmentUtils;
import com.utility.SharedPreference;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout layout = new FrameLayout(inflater.getContext());
            layout.setId(com.utility.R.id.container);
            return layout;
        }
    }

    public static class Screen extends BaseActivity {
    }

    @Test
    public void backClosesAnOpenChildPageFirst() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertFalse(BaseFragment.isFragmentStackEmpty(activity.getSupportFragmentManager()));

        FragmentUtils.addFragment(new Fragment(), true, "CHILD", page.getChildFragmentManager(),
                com.utility.R.id.container);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseFragment.isFragmentStackEmpty(activity.getSupportFragmentManager()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getChildFragmentManager().getFragments().size());
        assertFalse(BaseFragment.isFragmentStackEmpty(activity.getSupportFragmentManager()));
    }

    @Test
    public void screensUseTheSavedLanguage() {
        Locale saved = Locale.getDefault();
        try {
            // Stored as LocaleContextWrapper.setLanguage stores it, leaving the app's own
            // configuration alone.
            SharedPreference.setString(RuntimeEnvironment.getApplication(),
                    "com.belvavex.musicplayerproLANGUAGE_SELECTED", "fr");
            Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
            assertEquals("fr", screen.getResources().getConfiguration().locale.getLanguage());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
