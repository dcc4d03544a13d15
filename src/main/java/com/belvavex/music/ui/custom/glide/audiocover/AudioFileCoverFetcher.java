/*
 * Produces an image stream for one audio file. It tries, in order, the picture embedded in the
 * file, then the first file in the same folder whose name ends in .jpg, .jpeg or .png in listFiles
 * order, and otherwise throws an IOException. The opened stream is kept in a field so cleanup can
 * close it once Glide has decoded it.
 */
package com.belvavex.music.ui.custom.glide.audiocover;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the picture embedded in the audio file; where there is none, the first jpg or png file in
 * the song's folder.
 */
public class AudioFileCoverFetcher implements DataFetcher<InputStream> {
    private final AudioFileCover model;
    private InputStream stream;

    public AudioFileCoverFetcher(AudioFileCover model) {
        this.model = model;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(model.filePath);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                return stream = new ByteArrayInputStream(picture);
            }
        } finally {
            // Runs on both the embedded hit and the miss, and also when setDataSource throws.
            retriever.release();
        }
        // listFiles returns files in no guaranteed order, so "first image" depends on the file
        // system.
        for (File file : new File(model.filePath).getParentFile().listFiles()) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                return stream = new FileInputStream(file);
            }
        }
        throw new IOException("No cover for " + model.filePath);
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so covers are cached per file path.
        return model.filePath;
    }

    @Override
    public void cancel() {
    }
}
