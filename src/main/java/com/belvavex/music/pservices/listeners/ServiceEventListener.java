package com.belvavex.music.pservices.listeners;

/**
 * Callbacks of MusicService, called on the main thread.
 */
public interface ServiceEventListener {
    void onServiceConnected();

    void onServiceDisconnected();

    void onPlayingMetaChanged();

    void onQueueChanged();

    void onPlayStateChanged();

    void onMediaStoreChanged();

    void onRepeatModeChanged();

    void onShuffleModeChanged();
}
