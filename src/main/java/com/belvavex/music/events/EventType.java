package com.belvavex.music.events;

/**
 * Kinds of app-wide events posted on EventBus, either bare or inside an EventMessage.
 */
public enum EventType {
    MAIN_TAB_CHANGE,
    SONG_LIST_CHANGED,
    GRID_VIEWS,
    CHANGE_THEME,
    REQUEST_PERMISSION
}
