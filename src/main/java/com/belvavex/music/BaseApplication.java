package com.belvavex.music;

import android.app.Application;
import android.content.Context;

import com.belvavex.music.data.DatabaseManager;

/**
 * Opens the database when the app starts and keeps the application context for code that has
 * none of its own (ThemeManager).
 */
public class BaseApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        DatabaseManager.getInstance().init(this);
    }
}
