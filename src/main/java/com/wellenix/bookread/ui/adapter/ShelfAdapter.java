package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.presenter.callback.BookListener;
import com.wellenix.bookread.utils.ImageLoader;

import java.util.List;

import org.litepal.LitePal;

/**
 * The shelf grid's cells. The list order is the shelf order: it is stored as the order of the
 * rows' ids, so every move or delete saves the list again. The listener gets the first book (or
 * null for an empty shelf) after each change, for the summary panel.
 */
public class ShelfAdapter extends BaseAdapter {

    private final Context context;
    private List<BookList> bookList;
    private final BookListener listener;
    private boolean showDelete;

    public ShelfAdapter(Context context, List<BookList> bookList, BookListener listener) {
        this.context = context;
        this.bookList = bookList;
        this.listener = listener;
    }

    public void setBookList(List<BookList> bookList) {
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    public void moveToFirst(int position) {
        move(position, 0);
    }

    /**
     * Moves the book at from to the place to, shifting the ones between.
     */
    public void move(int from, int to) {
        if (from < 0 || from >= bookList.size() || to < 0 || to >= bookList.size() || from == to) return;
        bookList.add(to, bookList.remove(from));
        saveOrder();
    }

    /**
     * Takes the book at position off the shelf.
     */
    public void remove(int position) {
        if (position < 0 || position >= bookList.size()) return;
        bookList.remove(position);
        saveOrder();
    }

    private void saveOrder() {
        // Saved again in list order, the rows get ascending ids, which findAll returns in order.
        LitePal.deleteAll(BookList.class);
        LitePal.saveAll(bookList);
        notifyDataSetChanged();
        listener.onBook(bookList.isEmpty() ? null : bookList.get(0));
    }

    @Override
    public int getCount() {
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public BookList getItem(int position) {
        return bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shelf_item, parent, false);
        }
        BookList book = bookList.get(position);
        ((TextView) convertView.findViewById(R.id.shelf_book_name)).setText(book.getName());
        ImageView cover = convertView.findViewById(R.id.shelf_book_cover);
        if (TextUtils.isEmpty(book.getImagepath())) {
            cover.setImageResource(R.mipmap.zwfm);
        } else {
            ImageLoader.getInstance().loadImage(context, book.getImagepath(), cover);
        }
        View delete = convertView.findViewById(R.id.shelf_book_delete);
        delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
            }
        });
        return convertView;
    }
}
