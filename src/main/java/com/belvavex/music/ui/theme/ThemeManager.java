/*
 * A lazily created singleton that holds the fixed list of themes and the current theme.
 * getSelectedTheme loads it once from shared preferences as JSON, falling back to the first entry,
 * and setSelectedTheme replaces it and writes the given theme back. The last entry stands for a
 * random theme: whenever it is read or set, a concrete entry other than itself is drawn. The
 * stored value stays the random entry, so each fresh load draws again.
 */
package com.belvavex.music.ui.theme;

import com.belvavex.music.BaseApplication;
import com.belvavex.music.ui.settings.LocaleContextWrapper;
import com.belvavex.musicplayerpro.R;
import com.google.gson.GsonBuilder;
import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThemeManager {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static ThemeManager instance;
    /**
     * Order matters: the adapter pairs each index with a drawable, the first entry is the default,
     * and the random entry must stay last because draws leave out the final index.
     */
    private List<Theme> themes = new ArrayList<Theme>() {
        {
            add(new Theme("bakaza_theme_0", R.color.theme_0_left, R.color.theme_0_right, R.color.theme_0_right));
            add(new Theme("theme_1", R.color.theme_1_left, R.color.theme_1_right, R.color.theme_1_right));
            add(new Theme("bakaza_theme_2", R.color.theme_2_left, R.color.theme_2_right, R.color.theme_2_right));
            add(new Theme("bakaza_theme_3", R.color.theme_3_left, R.color.theme_3_right, R.color.theme_3_right));
            add(new Theme("bakaza_theme_4", R.color.theme_4_left, R.color.theme_4_right, R.color.theme_4_right));
            add(new Theme("bakaza_theme_5", R.color.theme_5_left, R.color.theme_5_right, R.color.theme_5_right));
            add(new Theme("bakaza_theme_6", R.color.theme_6_left, R.color.theme_6_right, R.color.theme_6_right));
            add(new Theme("bakaza_theme_7", R.color.theme_7_left, R.color.theme_7_right, R.color.theme_7_right));
            add(new Theme("bakaza_theme_8", R.color.theme_8_left, R.color.theme_8_right, R.color.theme_8_right));
            add(new Theme("bakaza_theme_9", R.color.theme_9_left, R.color.theme_9_right, R.color.theme_9_right));
            add(new Theme("theme_11", R.color.theme_11_left, R.color.theme_11_right, R.color.theme_11_right));
            add(new Theme("bakaza_theme_12", R.color.theme_12_left, R.color.theme_12_right, R.color.theme_12_right));
            add(new Theme("bakaza_theme_13", R.color.theme_13_left, R.color.theme_13_right, R.color.theme_13_right));
            add(new Theme("bakaza_theme_14", R.color.theme_14_left, R.color.theme_14_right, R.color.theme_14_right));
            // This entry's slots hold -1; neither selection path returns it as the current theme,
            // since both swap it for a drawn entry.
            add(new Theme("bakaza_theme_random", -1, -1, -1));
        }
    };

    /**
     * Null until the first read or set; once filled it is returned without touching preferences
     * again.
     */
    private Theme selectedTheme;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public List<Theme> getThemes() {
        return this.themes;
    }

    public Theme getSelectedTheme() {
        if (selectedTheme == null) {
            // The context is passed through applySavedLanguage before the read; this is the same
            // key the adapter reads and setSelectedTheme writes.
            selectedTheme = new GsonBuilder().create().fromJson(SharedPreference.getString(LocaleContextWrapper.applySavedLanguage(BaseApplication.context), "com.belvavex.musicplayerproTHEME_NEWSELECTED", new GsonBuilder().create().toJson(this.themes.get(0))),Theme.class);
            if (selectedTheme.id.equals("bakaza_theme_random")) {
                // Pick any theme except the trailing random entry
                selectedTheme = themes.get(new Random().nextInt(themes.size() - 1));
            }
        }
        return selectedTheme;
    }

    public void setSelectedTheme(Theme theme) {
        selectedTheme = theme;
        if (selectedTheme.id.equals("bakaza_theme_random")) {
            // With 15 entries, nextInt(14) yields 0 to 13, so the random entry at index 14 is
            // never drawn.
            selectedTheme = themes.get(new Random().nextInt(themes.size() - 1));
        }
        // The argument is stored, not the drawn theme, so choosing random keeps random saved for
        // the next load.
        SharedPreference.setString(LocaleContextWrapper.applySavedLanguage(BaseApplication.context), "com.belvavex.musicplayerproTHEME_NEWSELECTED", new GsonBuilder().create().toJson((theme)));
    }
}
