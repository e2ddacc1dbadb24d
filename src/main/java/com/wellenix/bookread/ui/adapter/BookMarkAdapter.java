/*
 * Shows saved bookmarks in a ListView, one item_bookmark row each, with the bookmarked text,
 * reading progress as a percentage and the time it was saved. Progress is the bookmark's begin
 * offset divided by the length reported by the shared PageFactory, so it assumes that factory
 * holds the book the bookmarks belong to. The reader's typeface from FontManager is read once in
 * the constructor and applied to new rows.
 */
package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookMarks;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.PageFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 类名   BookMarkAdapter
 * 含义   获取每条书签，设定字体的样式
 */
public class BookMarkAdapter extends BaseAdapter {
    private Context context;
    private List<BookMarks> bookMarks;
    /**
     * Shared singleton; only its getBookLength is used here, read again on every getView call.
     */
    private PageFactory pageFactory;
    private FontManager readerConfig;
    private Typeface typeface;

    public BookMarkAdapter(Context context, List<BookMarks> data) {
        this.context = context;
        this.bookMarks = data;
        this.pageFactory = PageFactory.getInstance();
        this.readerConfig = FontManager.getInstance();
        this.typeface = readerConfig.getTypeface();
    }

    @Override
    public int getCount() {
        return bookMarks.size();
    }

    @Override
    public Object getItem(int position) {
        return bookMarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BookMarkHolder holder;
        // Uses the view-holder pattern: new rows are inflated, their three TextViews looked up
        // once and given the typeface, and the holder is kept in the view's tag; recycled rows
        // reuse that holder and already carry the typeface.
        if (convertView == null){
            holder = new BookMarkHolder();
            convertView = inflater.inflate(R.layout.item_bookmark,null);
            holder.textMark = (TextView)convertView.findViewById(R.id.text_mark);
            holder.progressText = (TextView)convertView.findViewById(R.id.progress1);
            holder.markTime = (TextView)convertView.findViewById(R.id.mark_time);

            holder.textMark.setTypeface(typeface);
            holder.progressText.setTypeface(typeface);
            holder.markTime.setTypeface(typeface);

            convertView.setTag(holder);
        }else {
            holder = (BookMarkHolder)convertView.getTag();
        }
        holder.textMark.setText(bookMarks.get(position).getText());
        int begin = bookMarks.get(position).getBegin();
        // begin * 1.0 forces floating-point division, e.g. begin 2500 in a book of length 10000
        // gives 0.25, which is then formatted as "25.0%". A book length of 0 gives Infinity, or
        // NaN when begin is also 0, rather than throwing.
        float fProgress = (float)(begin * 1.0 / pageFactory.getBookLength());
        /** 阅读进度转为百分比，并保留一位小数 */
        String fPercent = new DecimalFormat("#0.0").format(fProgress*100) + "%";
        holder.progressText.setText(fPercent);
        // Keeps the first 16 characters of the stored time and throws if the string is shorter
        // than 16.
        holder.markTime.setText(bookMarks.get(position).getTime().substring(0,16));
        return convertView;
    }

    /**
     * Holds the three TextViews of one row so recycled rows skip findViewById.
     */
    class BookMarkHolder{
        TextView textMark;
        TextView progressText;
        TextView markTime;
    }
}
