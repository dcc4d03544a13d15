/*
 * Shows a dialog with a text field for a smart-share key, built from a layout that ButterKnife
 * binds to this fragment. Pressing OK with a non-empty key hands the key to the listener given to
 * setListener and closes the dialog. With an empty key it shows a toast and stays open. Cancel
 * only closes it.
 */
package com.belvavex.music.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;

public class SmartShareDialog extends DialogFragment {

    @BindView(R.id.tv_key_smart_share)
    EditText tv_key_smart_share;
    private OnKeySubmitListener listener;

    public interface OnKeySubmitListener{
        void onKeySubmitted(String key);
    }

    public void setListener(OnKeySubmitListener listener) {
        this.listener = listener;
    }

    public static SmartShareDialog newInstance() {
        return new SmartShareDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent because MaterialDialog hosts it as a custom view,
        // and false keeps it out of a scroll view. Binding must happen before build so
        // tv_key_smart_share is set when OK is pressed.
        View view = getActivity().getLayoutInflater().inflate(R.layout.bakaza_dialog_smart_share,null);
        ButterKnife.bind(this,view);
        return new MaterialDialog.Builder(getActivity()).customView(view,false).build();
    }

    @OnClick(R.id.btn_ok)
    public void onclickOk(){
        String key = tv_key_smart_share.getText().toString();
        if(!TextUtils.isEmpty(key)) {
            // The dialog only closes once a listener has taken the key
            if(listener!=null) {
                listener.onKeySubmitted(key);
                dismiss();
            }
        } else {
            ToastUtils.showToast(getActivity(),"Please try to enter the key!!");
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancel(){
        dismiss();

    }
}
