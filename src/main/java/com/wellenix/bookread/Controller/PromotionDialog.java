/*
 * Fetches a notice by its number through NetworkManager. On success it shows a dialog with the
 * notice message, and the confirm button opens the notice URL. A failed request shows a toast
 * asking the user to try later. Because the dialog is built inside the callback, the given context
 * must still be able to host a dialog when the response arrives.
 */
package com.wellenix.bookread.Controller;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wellenix.bookread.entity.bean.Promtion;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.utils.ScreenUtils;

public class PromotionDialog {

    public static void showPromotion(String notice_no, final Context context) {
        NetworkManager.getInstance().loadPromotion(notice_no, new ResponseCallback<Promtion>() {
            @Override
            public void onSuccess(final Promtion promotion) {
                // The message and the URL both come from getData(); the cancel button only closes
                // the dialog.
                new MaterialDialog.Builder(context).title("提示").content(promotion.getData().getMsg()).positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                ScreenUtils.openUrl(context,promotion.getData().getUrl());
                            }
                        }).negativeText("取消").dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(context,"请稍后再试！",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
