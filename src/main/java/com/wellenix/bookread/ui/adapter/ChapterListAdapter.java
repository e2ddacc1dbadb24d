/*
 * Binds chapter entries into novel_list_item rows for the reading screen's table of contents. Each
 * row reads shared state when it is bound: a stored preference keyed by "chapter" plus
 * ReadState.bookName decides which rows show the download marker, and ReadState.currentChapter
 * decides which row is drawn in the highlight color. Because these values live outside the
 * adapter, the list must be rebound (for example through setSelectedPosition) after they change.
 */
package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.utils.PreferenceUtils;

import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<BookChapter.DataBean,BaseViewHolder>{
    private int selectedPosition;
    private Context context;

    public ChapterListAdapter(Context context,List<BookChapter.DataBean> items) {
        super(R.layout.novel_list_item,items);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookChapter.DataBean item) {
        // Read once per bound row, not cached; the value must parse as an int, otherwise
        // Integer.parseInt throws.
        String chapter_id = PreferenceUtils.getPreference(context, "chapter"+ReadState.bookName);
        // Rows whose position is below the stored value show the marker. For example, a stored 5
        // marks rows 0 to 4.
        if (!TextUtils.isEmpty(chapter_id)&&Integer.parseInt(chapter_id) > helper.getAdapterPosition()){
            helper.getView(R.id.download).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.download).setVisibility(View.GONE);
        }
        // currentChapter (the chapter shown) counts one higher than the position. For example,
        // currentChapter 3 highlights row 2.
        if (ReadState.currentChapter==helper.getAdapterPosition()+1){
            // The chapter name is set the same way in both branches; only the text color differs.
            helper.setText(R.id.novel_list_chapter,item.getChapter_name());
            ((TextView)helper.getView(R.id.novel_list_chapter))
                    .setTextColor(context.getResources().getColor(R.color.top_bg));
        }else {
            helper.setText(R.id.novel_list_chapter,item.getChapter_name());
            ((TextView)helper.getView(R.id.novel_list_chapter))
                    .setTextColor(context.getResources().getColor(R.color.nb_text_common_h2));
        }
    }

    /**
     * 选中
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // Stores the value and rebinds every row with notifyDataSetChanged.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Callback contract for a chapter tap, receiving the tapped row's data bean.
     */
    public interface ChapterClickListener {
        /**
         * 点击事件
         * @param data 具体数据对象
         */
        void onChapterClick(BookChapter.DataBean data);
    }
}
