package com.belvavex.music.helpers;

/**
 * The album menu's actions, run by MediaActions.
 */
public enum MediaAction {
    PLAY,
    SHUFFLE_ALL,
    ADD_TO_FAVORITES,
    ADD_TO_QUEUE,
    RENAME,
    SHARE,
    DELETE,
    ADD_TO_PLAY_LIST
}
