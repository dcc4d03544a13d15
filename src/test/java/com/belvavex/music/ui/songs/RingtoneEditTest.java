/*
 * Builds a silent 10-second WAV in the app files directory and opens RingtoneEditActivity on it
 * with ACTION_EDIT. Through cut, each test types start and end seconds and presses save. A valid
 * range must write a new file beside the source with a "_cut" suffix, finish the activity with
 * RESULT_OK and add the new file as the last stored song. An end before the start must keep the
 * activity open, show msg_edit_end_after_start and write no file.
 */
package com.belvavex.music.ui.songs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.ui.editor.RingtoneEditActivity;
import com.belvavex.musicplayerpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio editor cuts a range of a WAV file by its sample frames.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneEditTest {

    /** A 10-second WAV, 8000 Hz mono 16-bit: 16000 bytes a second after a 44-byte header. */
    private File wav() throws Exception {
        // The same path each call, so each test writes the file afresh.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tone.wav");
        // A 44-byte header plus 160000 data bytes, 10 s × 16000 bytes; allocate zeroes the buffer,
        // so the samples are silence.
        ByteBuffer b = ByteBuffer.allocate(44 + 160000).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size 36 + data length, fmt chunk size 16, PCM format 1, one
        // channel, 8000 Hz, byte rate 16000, block align 2, 16 bits, then the data chunk length.
        b.put("RIFF".getBytes()).putInt(36 + 160000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(160000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    private Activity cut(File file, String start, String end) {
        // The bare file path is passed as the intent URI, with no scheme.
        Activity activity = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath()))).setup().get();
        // "0:10" confirms the editor read the header as ten seconds before anything is cut.
        assertEquals("0:10", ((TextView) activity.findViewById(R.id.tv_edit_song_length)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_edit_start)).setText(start);
        ((TextView) activity.findViewById(R.id.et_edit_end)).setText(end);
        activity.findViewById(R.id.btn_edit_save).performClick();
        return activity;
    }

    @Test
    public void cutsThreeSecondsIntoANewFile() throws Exception {
        File file = wav();
        Activity activity = cut(file, "2", "5");

        File out = new File(file.getParent(), "tone_cut.wav");
        // 2 s to 5 s is 3 s, so 3 × 16000 = 48000 data bytes plus a 44-byte header, 48044 in all.
        assertEquals(44 + 3 * 16000, out.length());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getSongList();
        // The cut file is saved as a song and comes last in the stored list.
        assertEquals(out.getPath(), songs.get(songs.size() - 1).getData());
    }

    @Test
    public void refusesAnEndBeforeTheStart() throws Exception {
        File file = wav();
        Activity activity = cut(file, "5", "2");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_edit_end_after_start), ShadowToast.getTextOfLatestToast());
        // The refused range leaves no output file behind.
        assertFalse(new File(file.getParent(), "tone_cut.wav").exists());
    }
}
