package com.belvavex.music.ui.player;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.musicplayerpro.R;

/**
 * Asks for the minutes after which playback stops and hands the end time (0 for off) to the
 * callback; the service pauses playback at that time.
 */
public class SleepTimerDialog extends DialogFragment {

    private static final long MINUTE = 60 * 1000L;

    /**
     * Reads and stores the timer's end time in milliseconds; 0 means no timer.
     */
    public interface TimerCallback {
        long getTimer();

        void setTimer(long timer);
    }

    private TimerCallback timerCallback;

    public void setTimerCallback(TimerCallback timerCallback) {
        this.timerCallback = timerCallback;
    }

    /**
     * Recreated by the system (after a rotation) the dialog has lost its callback, so it closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (timerCallback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.sleep_timer_title)
                .customView(R.layout.bakaza_dialog_sleep_timer, false)
                .negativeText(R.string.msg_cancel)
                .positiveText(android.R.string.ok)
                .onPositive((d, which) -> {
                    int minutes = ((NumberPicker) d.getCustomView().findViewById(R.id.np_sleep_timer)).getValue();
                    timerCallback.setTimer(minutes == 0 ? 0 : System.currentTimeMillis() + minutes * MINUTE);
                })
                .build();
        long left = timerCallback.getTimer() - System.currentTimeMillis();
        int minutesLeft = left > 0 ? (int) ((left + MINUTE - 1) / MINUTE) : 0;
        NumberPicker picker = dialog.getCustomView().findViewById(R.id.np_sleep_timer);
        picker.setMinValue(0);
        picker.setMaxValue(180);
        picker.setValue(minutesLeft);
        TextView tvLeft = dialog.getCustomView().findViewById(R.id.tv_sleep_timer_left);
        tvLeft.setText(left > 0 ? getString(R.string.sleep_timer_left, minutesLeft) : getString(R.string.sleep_timer_off));
        return dialog;
    }
}
