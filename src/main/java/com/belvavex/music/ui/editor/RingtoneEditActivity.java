/*
 * Shows the song's title and length, fills the end field with the whole length in seconds, and on
 * save turns the two fields from seconds into milliseconds for AudioEditChecker.cut. The new file
 * is named after the source with _cut before the extension, with a number from 2 added while a
 * file of that name exists. If the duration can't be read, the screen finishes at once; if the cut
 * fails, it stays open with a toast.
 */
package com.belvavex.music.ui.editor;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.helpers.MediaScanner;
import com.belvavex.music.ui.base.BaseActivity;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;

import java.io.File;
import java.io.IOException;

/**
 * Opened with ACTION_EDIT and a song's path as data: cuts the range from start to end (seconds)
 * into a new file beside the song, stores it as a song and finishes with RESULT_OK.
 */
public class RingtoneEditActivity extends BaseActivity {
    private File source;
    private EditText etStart;
    private EditText etEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bakaza_activity_ringtone_edit);
        // The intent's data string is used as a file path.
        source = new File(getIntent().getDataString());
        long duration;
        try {
            // Reading the duration also checks the format: an IOException means the file is
            // refused.
            duration = AudioEditChecker.getDurationMs(source);
        } catch (IOException e) {
            ToastUtils.showToast(this, R.string.msg_not_support_edit_audio_file);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_edit_song_name)).setText(MediaScanner.readSong(source).getTitle());
        ((TextView) findViewById(R.id.tv_edit_song_length)).setText(ToastUtils.formatDuration(duration));
        etStart = findViewById(R.id.et_edit_start);
        etEnd = findViewById(R.id.et_edit_end);
        // Whole seconds, truncated: 185900 ms becomes "185".
        etEnd.setText(String.valueOf(duration / 1000));
        findViewById(R.id.btn_edit_save).setOnClickListener(v -> save());
    }

    private void save() {
        float start, end;
        try {
            start = Float.parseFloat(etStart.getText().toString());
            end = Float.parseFloat(etEnd.getText().toString());
        } catch (NumberFormatException e) {
            // Unreadable input is refused like an end that is not after the start.
            start = end = 0;
        }
        // Equal values are refused too; after a parse failure both are 0, so they land here.
        if (end <= start) {
            ToastUtils.showToast(this, R.string.msg_edit_end_after_start);
            return;
        }
        String name = source.getName();
        // "song.mp3" becomes "song_cut.mp3", then "song_cut2.mp3", "song_cut3.mp3" and so on while
        // those exist.
        String base = name.substring(0, name.lastIndexOf('.')) + "_cut";
        String extension = name.substring(name.lastIndexOf('.'));
        File target = new File(source.getParent(), base + extension);
        for (int i = 2; target.exists(); i++) {
            target = new File(source.getParent(), base + i + extension);
        }
        try {
            // Seconds to milliseconds, truncated: 12.5 becomes 12500.
            AudioEditChecker.cut(source, target, (long) (start * 1000), (long) (end * 1000));
        } catch (IOException e) {
            ToastUtils.showToast(this, R.string.msg_edit_audio_failed);
            return;
        }
        // The new file is read and stored as a song before RESULT_OK is returned.
        DatabaseManager.getInstance().getDaoHelper().addSong(MediaScanner.readSong(target));
        setResult(RESULT_OK);
        finish();
    }
}
