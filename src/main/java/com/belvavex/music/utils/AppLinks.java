/*
 * Opens store pages and a mail composer through implicit intents. openStore and openGoPro both
 * pass through openStorePage, differing only in the package id. sendReport builds a mailto intent
 * with a subject and wraps it in a chooser.
 */
package com.belvavex.music.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvavex.musicplayerpro.R;

/**
 * Store pages and the report e-mail.
 */
public class AppLinks {

    public static void openStore(Context context) {
        openStorePage(context, context.getPackageName());
    }

    public static void openGoPro(Context context) {
        openStorePage(context, "PRO_APP_PACKAGE_ID");
    }

    public static void sendReport(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report: " + context.getString(R.string.app_name));
        // FLAG_ACTIVITY_NEW_TASK lets these calls start an activity from a context that is not an
        // Activity.
        context.startActivity(Intent.createChooser(intent, null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void openStorePage(Context context, String packageId) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
