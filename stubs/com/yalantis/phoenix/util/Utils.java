// Stand-in for Phoenix pull-to-refresh's com.yalantis.phoenix.util.Utils.
package com.yalantis.phoenix.util;

import android.content.Context;

public class Utils {

    public static int convertDpToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
