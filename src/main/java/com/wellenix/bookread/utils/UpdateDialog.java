/*
 * Fills the dialog_update layout with the given title, notes and button labels. Both buttons send
 * their clicks to onClick, which calls onConfirm for the confirm view and onCancel for any other.
 * The dialog never dismisses itself, so the listener must do so.
 */
package com.wellenix.bookread.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellenix.bookread.R;

/**
 * Offers a new version: its title, its release notes, a confirm and a cancel button.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private UpdateListener updateListener;

    public UpdateDialog(Context context, String title, String confirm, String cancel, String releaseNotes) {
        super(context);
        // The layout must be set before any findViewById call, or those calls find nothing.
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_update_title)).setText(title);
        ((TextView) findViewById(R.id.tv_update_notes)).setText(releaseNotes);
        TextView confirmView = findViewById(R.id.tv_update_confirm);
        TextView cancelView = findViewById(R.id.tv_update_cancel);
        confirmView.setText(confirm);
        cancelView.setText(cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the dialog stays open.
        if (updateListener == null) return;
        if (v.getId() == R.id.tv_update_confirm) {
            updateListener.onConfirm();
        } else {
            updateListener.onCancel();
        }
    }

    public interface UpdateListener {
        void onConfirm();

        void onCancel();
    }
}
