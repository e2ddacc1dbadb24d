/*
 * Dialog with two options whose clicks go to a CacheDialogListener: a click on tv_cache_first
 * calls onFirstOption, and any other click calls onSecondOption.
 */
package com.wellenix.bookread.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.wellenix.bookread.R;

/** Asks how many of the following chapters to cache: 50 (first option) or 100 (second). */
public class CacheDialog extends Dialog implements View.OnClickListener {
    private CacheDialogListener listener;

    public CacheDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_cache);
        findViewById(R.id.tv_cache_first).setOnClickListener(this);
        findViewById(R.id.tv_cache_second).setOnClickListener(this);
    }

    public void setListener(CacheDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener any click just closes the dialog; with one, the dialog stays open and
        // closing it is left to the listener.
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.tv_cache_first) {
            listener.onFirstOption();
        } else {
            listener.onSecondOption();
        }
    }

    public interface CacheDialogListener {
        void onFirstOption();

        void onSecondOption();
    }
}
