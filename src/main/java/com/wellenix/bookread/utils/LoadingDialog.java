/*
 * A modal loading indicator: a dialog with a spinning image and a hint text, styled by
 * LoadingDialogTheme. The show methods set the cancel behaviour and text, start the animation and
 * then show the dialog. cancel and dismiss stop and clear the animation after closing, so the next
 * show starts it fresh.
 */
package com.wellenix.bookread.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellenix.bookread.R;

/**
 * 功能描述: 加载中弹窗
 */

public class LoadingDialog extends Dialog {

    private ImageView loadingImage;
    private TextView hintView;
    private Animation loadingAnimation;

    /**
     * The views and the animation are bound once here, so the show methods can be called
     * repeatedly on the same dialog.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.dialog_loading);
        loadingImage = findViewById(R.id.iv_loading);
        hintView = findViewById(R.id.tv_hint);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_dialog);
    }

    public void showWithMessageResId(@StringRes int resId, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // isCancelable controls the back key, and isCanceledOnTouchOutside controls taps outside
        // the dialog.
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        hintView.setText(resId);
        loadingImage.startAnimation(loadingAnimation);
        show();
    }

    public void showWithMessage(String message, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        hintView.setText(message);
        loadingImage.startAnimation(loadingAnimation);
        show();
    }

    @Override
    public void cancel() {
        super.cancel();
        loadingAnimation.cancel();
        loadingImage.clearAnimation();
    }

    @Override
    public void dismiss() {
        // super.cancel() also dismisses the dialog, so this cleanup runs after a cancel as well.
        super.dismiss();
        loadingAnimation.cancel();
        loadingImage.clearAnimation();
    }
}
