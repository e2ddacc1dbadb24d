/*
 * A horizontal, vertically centred, clickable LinearLayout used as one row of the mine page.
 */
package com.wellenix.bookread.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * “我的”页面的一行：横向排列的可点击行，内容（文字、开关）写在布局里
 */
public class MineRowView extends LinearLayout {

    public MineRowView(Context context) {
        // Delegates so both constructors apply the same setup.
        this(context, null);
    }

    public MineRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }
}
