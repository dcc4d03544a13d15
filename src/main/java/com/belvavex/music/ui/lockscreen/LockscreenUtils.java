package com.belvavex.music.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.player.PlayerActivity;

/**
 * Opens the player over the lock screen when the screen goes off while a song plays.
 */
public class LockscreenUtils {

    private static Context registeredContext;

    /**
     * Registers the screen-off receiver once per application; it opens nothing while the setting
     * is off.
     */
    public static void enable(Context context) {
        final Context appContext = context.getApplicationContext();
        if (registeredContext == appContext) {
            return;
        }
        registeredContext = appContext;
        BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (AppPreferences.isOnOffPlayLockscreen(appContext) && PlaybackUtils.isPlaying()) {
                    Intent player = new Intent(appContext, PlayerActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(player);
                }
            }
        };
        appContext.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
