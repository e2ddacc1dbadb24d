/*
 * Watches its own text and reports after every edit. An empty box calls onMessage with an empty
 * string; any other content calls onLoading.
 */
package com.wellenix.bookread.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.wellenix.bookread.presenter.callback.StateListener;

/**
 * Search box that reports its edits to a StateListener: onMessage when it has been emptied,
 * onLoading when it holds a new term.
 */
public class MyEditText extends AppCompatEditText {
    private StateListener listener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(StateListener stateListener) {
        // Each call adds another watcher, and all watchers report to whichever listener was set
        // last, so calling this twice reports every edit twice.
        listener = stateListener;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including setText from code, so clearing the box
                // in code also reports onMessage.
                if (s.length() == 0) {
                    listener.onMessage("");
                } else {
                    listener.onLoading();
                }
            }
        });
    }
}
