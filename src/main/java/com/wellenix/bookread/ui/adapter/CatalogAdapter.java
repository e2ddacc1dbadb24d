/*
 * Lists a local book's chapter titles as plain text rows. The current chapter's row is coloured
 * with the accent colour and the others with the normal text colour.
 */
package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookCatalogue;

import java.util.ArrayList;

/**
 * 类名   CatalogAdapter
 * 含义   本地书的章节目录，当前章节高亮
 */
public class CatalogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BookCatalogue> catalogues;
    /**
     * An index into catalogues. It defaults to 0, so the first row is highlighted until this is
     * set; a value outside the list highlights nothing.
     */
    private int currentChapter;

    public CatalogAdapter(Context context, ArrayList<BookCatalogue> catalogues) {
        this.context = context;
        this.catalogues = catalogues;
    }

    /**
     * Only stores the index; shown rows are recoloured only after notifyDataSetChanged or a
     * rebind.
     */
    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    @Override
    public int getCount() {
        return catalogues.size();
    }

    @Override
    public Object getItem(int position) {
        return catalogues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_catalog, parent, false);
        }
        // Assumes the root of item_catalog is itself a TextView; if not, this cast throws.
        TextView title = (TextView) convertView;
        title.setText(catalogues.get(position).getBookCatalogue());
        // The colour is set on every bind, because a recycled row may still carry the highlight.
        title.setTextColor(ContextCompat.getColor(context, position == currentChapter ? R.color.colorAccent : R.color.local_text));
        return convertView;
    }
}
