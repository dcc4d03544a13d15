package com.belvavex.music.utils;

import android.content.Context;
import android.icu.util.ULocale;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.helpers.FileShareHelper;
import com.belvavex.music.ui.custom.glide.audiocover.AudioFileCover;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Small UI helpers.
 */
public class ToastUtils {

    /**
     * The id of the drawable with the given name, 0 when there is none.
     */
    public static int getDrawableId(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the song's cover as AudioFileCover finds it, or the default song image when none.
     */
    public static void loadSongArt(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new AudioFileCover(path)).placeholder(R.drawable.bakaza_ic_img_song_default).into(imageView);
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void shareSong(Context context, Song song) {
        new FileShareHelper(context).shareFile(new File(song.getData()));
    }

    /**
     * Loads the model (a Uri, path, resource id...) into the view with Glide, showing the
     * placeholder until it is ready and in place of a model that cannot be loaded.
     */
    public static void loadImage(Context context, Object model, int placeholder, ImageView imageView) {
        Glide.with(context).load(model).placeholder(placeholder).into(imageView);
    }

    /**
     * The language most spoken in the country, such as "vi" for "vn" ("en" before API 24).
     */
    public static String getLanguageForCountry(Context context, String country) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "en";
        }
        return ULocale.addLikelySubtags(new ULocale("und", country.toUpperCase(Locale.US))).getLanguage();
    }

    /**
     * The name with its first letter in upper case, as in a language list.
     */
    public static String formatDisplayName(String name) {
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
    }
}
