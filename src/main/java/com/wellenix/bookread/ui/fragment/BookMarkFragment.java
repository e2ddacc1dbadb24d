/*
 * Lists the bookmarks stored for one book path. Tapping one moves the reader to that bookmark's
 * position and closes the host activity. The path reaches the fragment through the arguments that
 * newInstance sets.
 */
package com.wellenix.bookread.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseFragment;
import com.wellenix.bookread.db.BookMarks;
import com.wellenix.bookread.ui.adapter.BookMarkAdapter;
import com.wellenix.bookread.utils.PageFactory;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 书签
 */
public class BookMarkFragment extends BaseFragment {
    public final static String ARGUMENT_KEY = "argument";
    @BindView(R.id.lv_bookmark)
    ListView lv_bookmark;

    /**
     * The adapter and the click handler share this list, so a list position maps straight to its
     * bookmark.
     */
    List<BookMarks> bookMarksList = new ArrayList<>();

    /**
     * bookpath: the book whose bookmarks are listed.
     */
    public static BookMarkFragment newInstance(String bookpath) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_KEY, bookpath);

        BookMarkFragment fragment = new BookMarkFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookmark;
    }

    @Override
    protected void initView(View rootView) {
        // Without newInstance there are no arguments, and getArguments returns null here.
        String bookpath = getArguments().getString(ARGUMENT_KEY);
        // Rows must match bookpath exactly; a book with no bookmarks gives an empty list.
        bookMarksList.addAll(LitePal.where("bookpath = ?", bookpath).find(BookMarks.class));
        lv_bookmark.setAdapter(new BookMarkAdapter(getContext(), bookMarksList));
    }

    @Override
    protected void initData() {
        lv_bookmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps to the bookmark's place and returns to the reading page.
                PageFactory.getInstance().jumpToPosition(bookMarksList.get(position).getBegin());
                getActivity().finish();
            }
        });
    }
}
