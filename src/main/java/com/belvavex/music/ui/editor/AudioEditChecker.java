/*
 * Parses WAV and MP3 files just far enough to map a millisecond range to a byte range, then copies
 * those bytes. locate does the work: for WAV it walks the RIFF chunks to find the fmt body and the
 * data offset and converts times by sample frames; for MP3 it skips an ID3v2 tag and walks the
 * frame headers, adding up frame durations. getDurationMs runs locate over the whole file. cut
 * writes a new RIFF header before the copied bytes for WAV, while MP3 frames are copied unchanged.
 * The format is chosen by file extension, not by content.
 */
package com.belvavex.music.ui.editor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * The audio formats the editor can cut, and the cutting: WAV by its sample frames, MP3 (MPEG
 * audio layer III) by whole frames.
 */
public class AudioEditChecker {
    /**
     * Bitrates in kbit/s for layer III, indexed by the 4-bit header field; the first row is for
     * MPEG1 and the second for MPEG2 and 2.5. Indexes 0 and 15 are rejected before any lookup.
     */
    private static final int[] KBPS_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * Indexed by the 2-bit rate field for MPEG1, then shifted right for the lower versions.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    public static boolean canEdit(String path) {
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".wav") || name.endsWith(".mp3");
    }

    public static long getDurationMs(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The range is the whole file; only durationMs is used.
            return locate(in, isWav(file), 0, Long.MAX_VALUE).durationMs;
        }
    }

    /**
     * Writes the audio from startMs to endMs of the file to a new file.
     */
    public static void cut(File source, File target, long startMs, long endMs) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(source, "r");
             OutputStream out = new FileOutputStream(target)) {
            Range range = locate(in, isWav(source), startMs, endMs);
            long length = range.to - range.from;
            if (range.wavFormat != null) {
                // Header size is 20 bytes before the fmt body (RIFF id, size, "WAVEfmt ", fmt
                // size) plus 8 after it (data id, size). The RIFF size counts everything after its
                // own 8 bytes: with a 16-byte fmt body and 1000 data bytes it is 1036, and the
                // header is 44 bytes.
                ByteBuffer header = ByteBuffer.allocate(20 + range.wavFormat.length + 8).order(ByteOrder.LITTLE_ENDIAN);
                header.put("RIFF".getBytes("US-ASCII")).putInt((int) (20 + range.wavFormat.length + length))
                        .put("WAVEfmt ".getBytes("US-ASCII")).putInt(range.wavFormat.length).put(range.wavFormat)
                        .put("data".getBytes("US-ASCII")).putInt((int) length);
                out.write(header.array());
            }
            byte[] buffer = new byte[8192];
            in.seek(range.from);
            // Copies exactly length bytes starting at range.from, in blocks of up to 8 KB.
            for (long left = length; left > 0; ) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, read);
                left -= read;
            }
        }
    }

    private static boolean isWav(File file) {
        return file.getName().toLowerCase(Locale.US).endsWith(".wav");
    }

    /**
     * The bytes [from, to) of the file hold the audio from startMs to endMs.
     */
    private static class Range {
        long from, to, durationMs;
        /**
         * For WAV: the body of the fmt chunk, written again in the new header.
         */
        byte[] wavFormat;
    }

    private static Range locate(RandomAccessFile in, boolean wav, long startMs, long endMs) throws IOException {
        Range range = new Range();
        if (wav) {
            long dataOffset = 0, dataSize = 0;
            // Skips the 12-byte RIFF header ("RIFF", size, "WAVE").
            in.seek(12);
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] id = new byte[4];
                in.readFully(id);
                // Chunk sizes are little-endian while readInt reads big-endian, so the bytes are
                // reversed and then masked to an unsigned value.
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String name = new String(id, "US-ASCII");
                if (name.equals("data")) {
                    dataOffset = in.getFilePointer();
                    // Clamped to the bytes the file actually holds after the data header.
                    dataSize = Math.min(size, in.length() - dataOffset);
                    break;
                }
                if (name.equals("fmt ")) {
                    range.wavFormat = new byte[(int) size];
                    in.readFully(range.wavFormat);
                    // Chunks are padded to an even length, so a 17-byte chunk is followed by one
                    // pad byte.
                    in.seek(in.getFilePointer() + (size & 1));
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            ByteBuffer format = ByteBuffer.wrap(range.wavFormat).order(ByteOrder.LITTLE_ENDIAN);
            // In the fmt body the sample rate sits at offset 4 and the block align (bytes per
            // frame across all channels) at 12, for example 4 for 16-bit stereo.
            long sampleRate = format.getInt(4), blockAlign = format.getShort(12);
            long frames = dataSize / blockAlign;
            range.durationMs = frames * 1000 / sampleRate;
            // Example: 44100 Hz, block align 4, startMs 1500 gives 66150 frames, so the range
            // starts 264600 bytes into the data; clamping to frames keeps both ends inside the
            // data.
            range.from = dataOffset + Math.min(frames, (long) (startMs / 1000.0 * sampleRate)) * blockAlign;
            range.to = dataOffset + Math.min(frames, (long) (endMs / 1000.0 * sampleRate)) * blockAlign;
            return range;
        }
        // MP3: skip an ID3v2 tag, then walk the frames; a frame is kept when it starts in the range.
        byte[] tag = new byte[10];
        long pos = 0;
        in.readFully(tag);
        // An ID3v2 size is stored as four 7-bit bytes after a 10-byte header, with 10 more when
        // flag bit 4 marks a footer; size bytes 0,0,2,1 give 257, so the frames start at 267.
        if (tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3') {
            pos = 10 + ((tag[6] & 0x7f) << 21 | (tag[7] & 0x7f) << 14 | (tag[8] & 0x7f) << 7 | (tag[9] & 0x7f))
                    + ((tag[5] & 0x10) != 0 ? 10 : 0);
        }
        double ms = 0;
        range.from = -1;
        while (pos + 4 <= in.length()) {
            in.seek(pos);
            int header = in.readInt();
            // Version bits 19-20 (3 is MPEG1, 2 is MPEG2, 0 is MPEG2.5, 1 is reserved), bitrate
            // index at bits 12-15, sample-rate index at bits 10-11.
            int version = header >> 19 & 3, bitrate = header >> 12 & 15, rate = header >> 10 & 3;
            // Requires 11 sync bits and layer bits 17-18 equal to 01 (layer III); at any other
            // position the scan moves on one byte to find the next frame.
            if ((header & 0xffe00000) != 0xffe00000 || version == 1 || (header >> 17 & 3) != 1
                    || bitrate == 0 || bitrate == 15 || rate == 3) {
                pos++;
                continue;
            }
            // For rate index 0 this gives 44100 Hz for MPEG1, 22050 for MPEG2 and 11025 for
            // MPEG2.5.
            int sampleRate = SAMPLE_RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            // Bytes per frame, plus the padding bit: MPEG1 at 128 kbps and 44100 Hz gives 144 *
            // 128000 / 44100 = 417, or 418 when padded.
            int frameLength = samples / 8 * (version == 3 ? KBPS_MPEG1 : KBPS_MPEG2)[bitrate] * 1000 / sampleRate
                    + (header >> 9 & 1);
            // The first frame that starts at or after startMs opens the range.
            if (range.from < 0 && ms >= startMs) {
                range.from = pos;
            }
            // Each frame that starts before endMs moves the end past itself, so the last kept
            // frame can run past endMs.
            if (ms < endMs) {
                range.to = pos + frameLength;
            }
            // MPEG1 at 44100 Hz adds about 26.12 ms per frame; a double keeps the running total
            // from losing a fraction on every frame.
            ms += samples * 1000.0 / sampleRate;
            pos += frameLength;
        }
        range.durationMs = (long) ms;
        // A frame near the end of the file can claim more bytes than remain, so the end is clamped
        // to the file length.
        range.to = Math.min(range.to, in.length());
        // When no frame starts at or after startMs, from equals to and nothing is copied.
        range.from = range.from < 0 ? range.to : range.from;
        return range;
    }
}
