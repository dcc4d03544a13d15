package com.belvavex.music.utils.permission;

import android.Manifest;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Asks the user for the storage permissions. The request joins one already open (MainPresenter's),
 * so a single answer reaches both.
 */
public class PermissionRequester {

    public static void requestPermissions(Activity activity) {
        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe();
    }
}
