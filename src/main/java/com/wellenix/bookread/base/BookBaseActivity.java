/*
 * Base activity for the reader screens. onCreate hides the navigation bar, colours the status bar,
 * resets ReadState.count, sets the subclass layout and binds views, then calls initViews followed
 * by initData. Subclasses also get helpers for permission requests, scrolling a chapter list to a
 * chosen item, opening a reader screen and adding books to the shelf. Adding runs in a background
 * task that rejects duplicates before saving with LitePal. The progress and loading dialogs are
 * each created once and reused.
 */
package com.wellenix.bookread.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.adapter.ChapterListAdapter;
import com.wellenix.bookread.utils.ScreenUtils;
import com.wellenix.bookread.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public abstract class BookBaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();//布置页面
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        try {
            // A failure while colouring the status bar is only logged, so the activity still goes
            // on to set its content.
            ScreenUtils.setStatusBarColor(this, getResources().getColor(R.color.bar_bg2), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs each time this onCreate runs, so the shared counter starts from zero for every new
        // screen.
        ReadState.count = 0;

        setContentView(getLayoutId());
        // Must follow setContentView, because ButterKnife looks the views up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);

        //屏幕分辨率
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        initViews();
        initData();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    protected abstract void initViews();

    protected abstract void initData();

    protected void requestPermission(Activity activity, String permission, int requestCode, String tip) {
        // Nothing happens if the permission is already granted. Otherwise the tip is toasted only
        // when the system says a rationale should be shown, and the request is sent in both cases.
        // The outcome arrives in onRequestPermissionsResult with requestCode.
        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            String[] permissions;
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();

                permissions = new String[]{permission};
            } else {
                permissions = new String[]{permission};
            }

            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void scrollToItem(RecyclerView recyclerView, ChapterListAdapter adapter, int pos) {
        recyclerView.scrollToPosition(pos);
        // The cast requires the list to use a LinearLayoutManager. Offset 0 puts item pos at the
        // top edge, stack-from-end is turned on before the final scroll, and the adapter then
        // marks pos as selected.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(pos, 0);
        mLayoutManager.setStackFromEnd(true);
        recyclerView.scrollToPosition(pos);
        adapter.setSelectedPosition(pos);
    }

    public void addBookToShelf(BookList book) {
        // The single book is wrapped in a list because AddBookTask takes a list. The duplicate
        // check and the save run off the main thread, and the result is toasted afterwards.
        List<BookList> list = new ArrayList<>();
        list.add(book);
        new AddBookTask().execute(list);

    }

    protected void startReaderActivity(Class<? extends Activity> destActivityClass, String title, String bookId) {
        Intent intent = new Intent(this, destActivityClass);
        // Extras are stored under the keys Title and book, so the target activity has to read the
        // same keys.
        intent.putExtra("Title", title);
        intent.putExtra("book", bookId);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    private class AddBookTask extends AsyncTask<List<BookList>, Void, Integer> {
        private static final int RESULT_FAILED = 0;
        private static final int RESULT_SUCCESS = 1;
        private static final int RESULT_DUPLICATE = 2;
        /**
         * Set to the book that matched a stored row, so the duplicate toast can name it.
         */
        private BookList existingBook;

        protected Integer saveBooks(List<BookList>... books) {
            List<BookList> list = books[0];
            // Each book is checked against stored rows by bookpath, then bookname, then Name,
            // skipping empty values. The first match returns RESULT_DUPLICATE, and nothing in the
            // list is saved. Example: in a list of two books where the second has a stored
            // bookpath, the result is DUPLICATE and the first book is not saved either.
            for (BookList book : list) {
                if (!TextUtils.isEmpty(book.getBookpath())) {
                    if (LitePal.where("bookpath = ?", book.getBookpath()).find(BookList.class).size() > 0) {
                        existingBook = book;
                        return RESULT_DUPLICATE;
                    }
                }
                if (!TextUtils.isEmpty(book.getBookname())) {
                    if (LitePal.where("bookname = ?", book.getBookname()).find(BookList.class).size() > 0) {
                        existingBook = book;
                        return RESULT_DUPLICATE;
                    }
                }
                if (!TextUtils.isEmpty(book.getName())) {
                    if (LitePal.where("Name = ?", book.getName()).find(BookList.class).size() > 0) {
                        existingBook = book;
                        return RESULT_DUPLICATE;
                    }
                }
            }
            // Only reached when no book matched; any exception from saveAll is logged and reported
            // as RESULT_FAILED.
            try {
                LitePal.saveAll(list);
            } catch (Exception e) {
                e.printStackTrace();
                return RESULT_FAILED;
            }
            return RESULT_SUCCESS;
        }

        protected void showSaveResult(Integer result) {
            super.onPostExecute(result);
            String text = "";
            switch (result) {
                case RESULT_FAILED:
                    text = "由于一些原因添加书本失败";
                    break;
                case RESULT_SUCCESS:
                    text = "添加书本成功";
                    break;
                case RESULT_DUPLICATE:
                    // existingBook is always set here, because RESULT_DUPLICATE is returned only
                    // right after that assignment.
                    text = "书本" + existingBook.getName() + "重复了";
                    break;
            }
            Toast.makeText(BookBaseActivity.this, text, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Integer doInBackground(List<BookList>[] params) {
            // Runs on a background thread, which keeps the LitePal queries off the main thread.
            return saveBooks(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after doInBackground, as the Toast requires.
            showSaveResult(result);
        }
    }

    public void showAddToShelfDialog(String bookName, MaterialDialog.SingleButtonCallback callback, DialogInterface.OnDismissListener dismissListener) {
        // The callback runs only for the positive button, while the dismiss listener runs however
        // the dialog closes.
        new MaterialDialog.Builder(this).title("加入书架").content("是否将《" + bookName + "》加入书架").positiveText("加入").onPositive(callback).negativeText("取消").dismissListener(dismissListener).show();
    }


    private ProgressDialog progressDialog;

    public void showProgressDialog(boolean isCanCel, String message) {
        // isCanCel and message are applied only when the dialog is first created; later calls show
        // the same dialog with its first settings.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);//这里的this是context
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格
            progressDialog.setCancelable(isCanCel);//设置是否可以通过点击Back取消
            progressDialog.setCanceledOnTouchOutside(false);//设置在点击Dialog外是否取消Dialog进度条
            progressDialog.setMessage(message);//设置提示消息
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    private LoadingDialog loadingDialog;

    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            // Created on first use with this activity as context and reused afterwards.
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithMessage(msg, true, false);
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
