/*
 * Static helpers that move the reader between screens: a finish prompt that closes the current
 * activity, menu actions that open the source web page or the book details, and the entry into
 * ReadActivity with a book and a chapter index. ReadState supplies the source URL, and its status
 * is reset to 0 when the finish prompt is confirmed. Each method needs a live Activity, which it
 * uses to build the dialog or start the intent.
 */
package com.wellenix.bookread.Controller;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.activity.URLActivity;

/**
 * 书籍导航类
 */

public class BookNavigator {

        /**
         * These are the extra keys the reading screen reads back; openReader writes both, so
         * renaming one breaks the handoff.
         */
        public static final String BOOK_LIST_KEY = "bookList";
        public static final String CHAPTER_INDEX_KEY = "chapter_index";

        //阅读完毕提示框
        public static void showFinishDialog(final Activity activity) {
                new MaterialDialog.Builder(activity)
                        .title("提示")
                        .content("本书已看完，是否返回到书城？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                        // Finishing first and then clearing ReadState.status to 0
                                        // leaves the shared reading state idle for the next book.
                                        activity.finish();

                                        ReadState.status = 0;
                                }
                        }).show();
        }

        public static void openBookMenuItem(Activity activity, MenuItem item, BookList bookList) {
                Intent intent = null;
                // Only the two known menu ids build an intent; any other id leaves intent null, so
                // nothing starts.
                switch (item.getItemId()) {
                        case R.id.action_read_book:
                                intent = new Intent(activity, URLActivity.class);
                                intent.putExtra("title", "原网址");
                                intent.putExtra("url", ReadState.url);
                                break;
                        case R.id.book_details:
                                intent = new Intent(activity, NovelDetailsActivity.class);
                                // Appending book_no to "" sends the extra as a String, so 1024
                                // becomes "1024".
                                intent.putExtra("book_no", bookList.book_no + "");
                                // REORDER_TO_FRONT brings an existing details screen forward
                                // instead of stacking a second one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                break;
                }
                if (intent != null) {
                        activity.startActivity(intent);
                }
        }

        //进入阅读页
        public static boolean openReader(BookList bookList, int lastChapter, Activity activity){
                try {
                        // A null book becomes a NullPointerException so that the shared catch
                        // below reports it and returns false; any other NullPointerException in
                        // this block is handled the same way.
                        if (bookList == null) {
                                throw new NullPointerException("BookList can not be null");
                        }
                        Intent intent = new Intent(activity, ReadActivity.class);

                        intent.putExtra(BOOK_LIST_KEY, bookList);
                        // The chapter index also travels as a String, so 12 becomes "12".
                        intent.putExtra(CHAPTER_INDEX_KEY, lastChapter + "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                }catch (NullPointerException e) {
                        e.printStackTrace();
                        return false;
                }
                return  true;
        }
}
