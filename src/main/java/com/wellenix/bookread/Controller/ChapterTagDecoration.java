/*
 * Runs on every RecyclerView draw pass, reads the category tag of the first visible row, and calls
 * the ToggleListener only when that tag differs from the last one seen. Both setRightList and
 * setPresenter must be called before the list draws. rightList must line up with the adapter
 * positions.
 */
package com.wellenix.bookread.Controller;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.wellenix.bookread.entity.ui.BaseBean;
import com.wellenix.bookread.presenter.callback.ToggleListener;

import java.util.List;

/**
 * 根据第一个可见项的tag通知分类切换
 */
public class ChapterTagDecoration extends RecyclerView.ItemDecoration {

    private List<BaseBean.RightBean> rightList;
    /**
     * This field is static, so every instance and setSelectedTag share one last-seen tag. Because
     * it starts at "0", a first row tagged "0" triggers no callback.
     */
    public static String selectedTag = "0"; //默认分类标签
    private ToggleListener presenter;

    public static void setSelectedTag(String tag) { selectedTag = tag; }

    public ChapterTagDecoration setRightList(List<BaseBean.RightBean> rightList) {
        this.rightList = rightList;

        return this;
    }

    public void setPresenter(ToggleListener presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        final int position = linearLayoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) return; // no row shown yet

        // The adapter position indexes rightList directly, so a list shorter than the adapter
        // throws IndexOutOfBoundsException.
        String tag  = rightList.get(position).tag;
        if (!TextUtils.equals(tag, selectedTag)) {
            selectedTag = tag; // 记录新的tag
            // The tag must be a decimal integer string: "3" gives 3, while a non-numeric or null
            // tag makes Integer.valueOf throw.
            final Integer tagId = Integer.valueOf(selectedTag);

            presenter.onToggle(tagId,false);
        }
    }
}
