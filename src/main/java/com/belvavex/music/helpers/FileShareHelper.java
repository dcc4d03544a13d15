package com.belvavex.music.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.belvavex.musicplayerpro.R;

import java.io.File;

/**
 * Shares a file through the send chooser. The file goes out as a content Uri of the app's
 * FileProvider (file Uris may not leave the app on Android 7 and later).
 */
public class FileShareHelper {

    private final Context context;

    public FileShareHelper(Context context) {
        this.context = context;
    }

    public void shareFile(File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_song_title)));
    }
}
