/*
 * Shows one dialog in two roles that share a text view and a row of page-mode choices. With no
 * listener it is the mode picker: show highlights the stored mode and confirm writes the pick back
 * to FontManager. setContent stores a listener, hides the mode row and shows a question. The next
 * cancel or confirm hands the answer to that listener and clears it, which puts the dialog back
 * into picker mode.
 */
package com.wellenix.bookread.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellenix.bookread.R;
import com.wellenix.bookread.presenter.callback.ShowHideListener;
import com.wellenix.bookread.ui.view.PageWidget;
import com.wellenix.bookread.utils.FontManager;

/**
 * Two uses: the page mode picker (simulation, cover, slide; confirm keeps the pick in
 * FontManager), and, after setContent, a yes/no prompt whose cancel calls onShow and confirm
 * onHide of its listener, once.
 */
public class PageModeDialog extends android.app.Dialog {
    @BindView(R.id.tv_simulation)
    TextView tv_simulation;
    @BindView(R.id.tv_cover)
    TextView tv_cover;
    @BindView(R.id.tv_slide)
    TextView tv_slide;
    @BindView(R.id.cancel_read)
    TextView cancelRead;
    @BindView(R.id.confirm_read)
    TextView confirmRead;

    private final TextView contentView;
    private final View modeRow;
    /**
     * Non-null only while a prompt is waiting for its answer; show and onClick both branch on it.
     */
    private ShowHideListener listener;
    /**
     * Index of the highlighted row: 0 simulation, 1 cover, 2 slide, as compared in showMode.
     */
    private int mode;

    public PageModeDialog(Context context, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pagemode);
        ButterKnife.bind(this);
        contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        modeRow = findViewById(R.id.ll_page_mode);
    }

    /** Turns the dialog into the prompt "content" for its next answer. */
    public void setContent(String content, ShowHideListener listener) {
        this.listener = listener;
        // The prefix asks whether to jump to the last reading position, and content is appended
        // after it.
        contentView.setText("是否跳转到上次阅读的位置：" + content);
        contentView.setVisibility(View.VISIBLE);
        modeRow.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        if (listener == null) {
            // The stored mode is capped at MODE_SLIDE because this picker has only three rows, so
            // a higher stored mode highlights the slide row.
            mode = Math.min(FontManager.getInstance().getPageMode(), PageWidget.MODE_SLIDE);
            showMode();
        }
        super.show();
    }

    @OnClick({R.id.tv_simulation, R.id.tv_cover, R.id.tv_slide, R.id.cancel_read, R.id.confirm_read})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_simulation:
                mode = PageWidget.MODE_SIMULATION;
                showMode();
                break;
            case R.id.tv_cover:
                mode = PageWidget.MODE_COVER;
                showMode();
                break;
            case R.id.tv_slide:
                mode = PageWidget.MODE_SLIDE;
                showMode();
                break;
            case R.id.cancel_read:
            case R.id.confirm_read:
                // The listener is taken and cleared before anything is called, so a prompt is
                // answered only once, and the layout returns to the picker before the answer is
                // passed on.
                ShowHideListener answered = listener;
                listener = null;
                contentView.setVisibility(View.GONE);
                modeRow.setVisibility(View.VISIBLE);
                if (answered == null) {
                    if (view.getId() == R.id.confirm_read) {
                        FontManager.getInstance().setPageMode(mode);
                    }
                    // In picker mode both buttons close the dialog, and only confirm saves the
                    // pick.
                    dismiss();
                } else if (view.getId() == R.id.cancel_read) {
                    answered.onShow();
                } else {
                    answered.onHide();
                }
                break;
        }
    }

    private void showMode() {
        TextView[] modes = {tv_simulation, tv_cover, tv_slide};
        for (int i = 0; i < modes.length; i++) {
            // Each row's position in this array must match its mode value, because the highlight
            // is chosen by comparing i with mode.
            modes[i].setTextColor(ContextCompat.getColor(getContext(), i == mode ? R.color.top_bg : R.color.read_dialog_text));
        }
    }
}
