package com.belvavex.music.player.state;

/**
 * This enum type represents the playback state of the player.
 */
public enum PlayerState {

    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes ordinal values.
     */
    IDLE,
    RELEASE,
    ERROR,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    COMPLETED

}
