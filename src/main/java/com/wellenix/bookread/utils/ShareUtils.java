/*
 * Sends the text of a string resource as plain text through a chooser titled by
 * R.string.share_chooser, so the user can pick the target app.
 */
package com.wellenix.bookread.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.wellenix.bookread.R;

/**
 * 分享文字
 */
public class ShareUtils {

    public static void share(Context context, @StringRes int stringRes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(stringRes));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser)));
    }
}
