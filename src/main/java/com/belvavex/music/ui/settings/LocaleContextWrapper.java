/*
 * Builds a Context whose resources use a chosen language, which is stored as a string preference.
 * applySavedLanguage reads the stored tag, and setLanguage stores a new tag first. Both pass the
 * tag to createLocalizedContext, which turns it into a Locale, makes that the process default and
 * returns the localized context wrapped in this class.
 */
package com.belvavex.music.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.utility.SharedPreference;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

  public LocaleContextWrapper(Context context) {
    super(context);
  }

  public static Context applySavedLanguage(Context context) {
    return createLocalizedContext(context, getSavedLanguage(context));
  }

  public static Context setLanguage(Context context, String language) {
    saveLanguage(context, language);
    return createLocalizedContext(context, language);
  }

  // Defaults to the device language, with "-COUNTRY" appended when a country is set
  public static String getSavedLanguage(Context context) {
    // A device locale of en_US gives "en-US", which createLocalizedContext later splits into
    // language "en" and country "US"; a device locale with no country gives just "en".
    return SharedPreference.getString(
            context, "com.belvavex.musicplayerproLANGUAGE_SELECTED", Locale.getDefault().getLanguage() + (TextUtils.isEmpty(Locale.getDefault().getCountry()) ? "" : "-" + Locale.getDefault().getCountry()));
  }

  @SuppressLint("ApplySharedPref") private static void saveLanguage(Context context, String language) {
    SharedPreference.setString(context, "com.belvavex.musicplayerproLANGUAGE_SELECTED", language);
  }

  @SuppressWarnings("deprecation") private static ContextWrapper createLocalizedContext(Context context, String language) {
    Locale locale;
    // "auto" and the Chinese tags are matched before the split below, so "zh-rCN" never reaches
    // it; any other tag takes the part before the first hyphen as language and the part after as
    // country.
    if (language.equals("auto")) {
      locale = Resources.getSystem().getConfiguration().locale;
    } else if (language.equals("zh-rCN") || language.equals("zh")) {
      locale = Locale.SIMPLIFIED_CHINESE;
    } else if (language.equals("zh-rTW")) {
      locale = Locale.TRADITIONAL_CHINESE;
    } else {
      String[] langs = language.split("-");
      if (langs.length > 1) {
        locale = new Locale(langs[0], langs[1]);
      } else {
        locale = new Locale(langs[0]);
      }
    }
    // This changes the JVM default locale for the whole process, not only for the returned
    // context.
    Locale.setDefault(locale);
    Configuration configuration = context.getResources().getConfiguration();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      configuration.setLocale(locale);
    } else {
      configuration.locale = locale;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      context = context.createConfigurationContext(configuration);
    } else {
      context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
    return new LocaleContextWrapper(context);
  }

}
