/*
 * Builds a confirmation dialog with a "don't ask again" checkbox that starts unchecked. Cancel
 * only closes the dialog. Exit finishes the hosting activity, and first saves the ".EXIT_APP_PREF"
 * flag as true if the checkbox is ticked.
 */
package com.belvavex.music.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.musicplayerpro.R;
import com.utility.SharedPreference;

/**
 * Asks before leaving the app. With "don't ask again" checked, Exit stores ".EXIT_APP_PREF" and
 * Back then finishes at once.
 */
public class DialogExitFragment extends DialogFragment {

    public static DialogExitFragment newInstance() {
        return new DialogExitFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .content(R.string.msg_exit_app)
                .checkBoxPromptRes(R.string.lbl_dont_ask_again, false, null)
                .positiveText(R.string.lbl_exit)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // The flag is written only when the box is ticked, and it is never reset to
                    // false here.
                    if (dialog.isPromptCheckBoxChecked()) {
                        SharedPreference.setBoolean(getActivity(), ".EXIT_APP_PREF", true);
                    }
                    // getActivity() is used inside the callback, so the fragment must still be
                    // attached when Exit is tapped.
                    getActivity().finish();
                })
                .build();
    }
}
