package com.belvavex.music.utils;

import com.belvavex.music.data.DatabaseManager;

public class StartupUtils {

    /**
     * True once the Application has opened the database.
     */
    public static boolean isReady() {
        return DatabaseManager.getInstance().getDaoHelper() != null;
    }
}
