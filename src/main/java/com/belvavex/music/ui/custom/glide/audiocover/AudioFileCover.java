package com.belvavex.music.ui.custom.glide.audiocover;

/**
 * Glide model for the cover of an audio file: the picture embedded in it, or an image file in its
 * folder.
 */
public class AudioFileCover {
    public final String filePath;

    public AudioFileCover(String filePath) {
        this.filePath = filePath;
    }
}
