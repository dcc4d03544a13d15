package com.belvavex.music.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;

import java.io.File;

/**
 * Sets a song as the phone's ringtone. Where the app may not write the system settings it asks
 * for that first (request code 10) and sets the ringtone in onActivityResult once granted.
 */
public class PlaylistManager {
    private final Context context;
    // Static, so the manager of the activity that gets the result sets the song any manager chose.
    private static Song pendingSong;

    public PlaylistManager(Context context) {
        this.context = context;
    }

    public void setAsRingtone(Song song) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            pendingSong = song;
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 10);
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                Uri.fromFile(new File(song.getData())));
        ToastUtils.showToast(context, R.string.msg_set_ringtone_done);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10 && pendingSong != null && Settings.System.canWrite(context)) {
            Song song = pendingSong;
            pendingSong = null;
            setAsRingtone(song);
        }
    }
}
