/*
 * Checks that choosing and saving a theme both stores it and repaints the theme screen. With the
 * first theme selected, the test opens ChangeThemeActivity and records the gradient colours of its
 * container. It then taps the fourth theme and saves through the menu. ThemeManager and a new
 * ThemeAdapter must both report the fourth theme's id, and the container's gradient must have new
 * colours.
 */
package com.belvavex.music.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvavex.musicplayerpro.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChangeThemeActivityTest {

    @Test
    public void savingTheFourthThemeStoresItAndRepaints() {
        ThemeManager themes = ThemeManager.getInstance();
        // Starting from the first theme makes picking the fourth a real change, whatever an
        // earlier test left selected.
        themes.setSelectedTheme(themes.getThemes().get(0));
        ActivityController<ChangeThemeActivity> controller =
                Robolectric.buildActivity(ChangeThemeActivity.class).setup();
        ChangeThemeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The container id comes from the com.utility library's resources, not the app's.
        View container = activity.findViewById(com.utility.R.id.container);
        int[] before = ((GradientDrawable) container.getBackground()).getColors();

        RecyclerView grid = activity.findViewById(R.id.rv_themes);
        // Adapter position 3 is the fourth theme.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);

        Theme fourth = themes.getThemes().get(3);
        assertEquals(fourth.id, themes.getSelectedTheme().id);
        // A new adapter reads the selection independently of the grid's own adapter state.
        assertEquals(fourth.id, new ThemeAdapter(activity, themes.getThemes()).getSelectedThemeId());
        // Different gradient colours show the screen repainted with the new theme.
        assertFalse(Arrays.equals(before, ((GradientDrawable) container.getBackground()).getColors()));
        controller.destroy();
    }
}
