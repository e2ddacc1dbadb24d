/*
 * Abstract base for the app's screens. onCreate applies the status bar style, resets
 * ReadState.status and stores the subclass's getActivity() in the static currentActivity. It then
 * sets the layout from getLayoutId, binds views, and runs initViews, initListeners, initData and
 * initPresenter in that order before registering with ActivityUtils. It also hosts shared flows:
 * an update check that installs or downloads a newer APK, saving books to the LitePal shelf on a
 * background task with duplicate checks, routing permission results to onClear and onTagsLoaded,
 * and helpers for the keyboard, toasts, the loading dialog and transitions. Many callbacks use
 * currentActivity rather than this, so they act on the most recently created screen.
 */
package com.wellenix.bookread.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.wellenix.bookread.R;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookDetails;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.LatestVersion;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.callback.TagListener;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.utils.ActivityUtils;
import com.wellenix.bookread.utils.ApkInstaller;
import com.wellenix.bookread.utils.LoadingDialog;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.ScreenUtils;
import com.wellenix.bookread.utils.StatusBarUtils;
import com.wellenix.bookread.utils.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public abstract class BaseActivity extends AppCompatActivity implements TagListener {
    /**
     * Created lazily by showLoading and then reused.
     */
    private LoadingDialog progressDialog;
    /**
     * This is static and overwritten by every onCreate, so it points to the most recently created
     * screen across all subclasses.
     */
    protected static Activity currentActivity;
    private Thread thread;

    static {
        // Set once when the class loads, this lets vector drawables be used from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @LayoutRes
    protected abstract int getLayoutId();     //获取根布局Id;

    protected abstract void initViews();   //初始化所有的控件

    protected abstract void initListeners();   //初始化所有的监听器

    protected abstract void initData(Bundle savedInstanceState); //初始化所有的数据

    protected abstract void initPresenter(); //初始化presenter
    /**
     * Must return a live Activity, normally this one, because onCreate sets the content view on it
     * and binds its views.
     */
    protected abstract Activity getActivity();

    protected void checkVersion() {
        NetworkManager.getInstance().loadLatestVersion(new ResponseCallback<LatestVersion>() {
            @Override
            public void onSuccess(final LatestVersion latestVersion) {
                // Only a strictly higher server version code prompts the user: server 12 against
                // installed 11 prompts, while 11 against 11 does nothing.
                if (latestVersion.getData().getVersion_code() > ScreenUtils.getVersionCode(currentActivity)) {
                    // The offered version code is stored as a string preference.
                    PreferenceUtils.putPreference(currentActivity, "version_code", ""+latestVersion.getData().getVersion_code());
                    final UpdateDialog updateDialog = new UpdateDialog(currentActivity,
                            "有新版本啦！(V" + latestVersion.getData().getVersion_name() + ")", "立即更新", "以后再说",
                            latestVersion.getData().getRelease_notes());
                    updateDialog.show();
                    updateDialog.setUpdateListener(new UpdateDialog.UpdateListener(){

                        @Override
                        public void onConfirm() {
                            //开始更新。。。
                            ApkInstaller apkInstaller = new ApkInstaller(currentActivity);
                            updateDialog.dismiss();
                            showToast("更新中。。。");
                            //获取储存文件的路径
                            String path = PreferenceUtils.getPreference(currentActivity, "file");

                            //如果存在则进行安装，如果不存在则开始下载
                            if (!TextUtils.isEmpty(path) && "com.wellenix.bookread".equals(apkInstaller.getApkPackageName(currentActivity, path) )&&
                                    apkInstaller.getCurrentSignature(currentActivity).equals(apkInstaller.getPackageSignature(currentActivity, "com.wellenix.bookread"))) {
                                apkInstaller.installApk(path);
                            } else {
                                apkInstaller.downloadApk(currentActivity, latestVersion.getData().getSource_file_url());
                            }
                        }

                        @Override
                        public void onCancel() {
                            updateDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Copies the details payload field by field; fields not listed keep their defaults, and
     * getData() must not return null.
     */
    public BookTypes.DataBean.BooksBean toBooksBean(BookDetails bookDetils) {
        BookTypes.DataBean.BooksBean booksBean = new BookTypes.DataBean.BooksBean();
        booksBean.setType_id(bookDetils.getData().getType_id());
        booksBean.setAuthor_name(bookDetils.getData().getAuthor_name());
        booksBean.setAuthor_no(bookDetils.getData().getAuthor_no());
        booksBean.setBook_cover(bookDetils.getData().getBook_cover());
        booksBean.setBook_intro(bookDetils.getData().getBook_intro());
        booksBean.setBook_name(bookDetils.getData().getBook_name());
        booksBean.setBook_no(bookDetils.getData().getBook_no());
        booksBean.setChannel(bookDetils.getData().getChannel());
        booksBean.setChapter_count(bookDetils.getData().getChapter_count());
        booksBean.setClick_count(bookDetils.getData().getClick_count());
        booksBean.setWord_count(bookDetils.getData().getWord_count());
        booksBean.setRecommend_count(bookDetils.getData().getRecommend_count());
        booksBean.setType_name(bookDetils.getData().getType_name());
        booksBean.setCreate_time(bookDetils.getData().getCreate_time());
        booksBean.setIs_finish(bookDetils.getData().isIs_finish());
        booksBean.setIs_free(bookDetils.getData().isIs_free());
        booksBean.setCollection_count(bookDetils.getData().getCollection_count());

        return booksBean;
    }

    public void showFeedbackDialog(DialogInterface.OnDismissListener onDismissListener) {
        new MaterialDialog.Builder(this).title("提示").content(getResources().getString(R.string.feedback)).negativeText("确定").dismissListener(onDismissListener).show();
    }

    protected void toggleSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 添加书本到书架 的异步任务类
     */
    private class SaveBookTask extends AsyncTask {
        /**
         * These status codes pass from doInBackground to onPostExecute, and showResult maps each
         * one to a message.
         */
        private static final int RESULT_FAILED = 0;
        private static final int RESULT_SUCCESS = 1;
        private static final int RESULT_DUPLICATE = 2;
        /**
         * Set only when a duplicate is found, so the message can name the book.
         */
        private BookList duplicateBook;

        @Override
        protected Object doInBackground(Object[] lists) {
            // Runs off the main thread; its single argument is the list that addBookToShelf wraps
            // in an array.
            return saveBooks((List<BookList>[]) lists);
        }

        @Override
        protected void onPostExecute(Object status) {
            showResult((Integer) status);
        }

        private Integer saveBooks(List<BookList>... params) {
            List<BookList> bookListsFromBookShelf = params[0];

            // Three checks run in order: same bookpath, same bookname, then same Name. The first
            // match stops the loop and returns RESULT_DUPLICATE, so no book in the batch is saved.
            for (BookList bookList : bookListsFromBookShelf) {
                //添加书籍，再判定是否重复
                if (!TextUtils.isEmpty(bookList.getBookpath())) {
                    List<BookList> filteredBooks = LitePal.where("bookpath = ?", bookList.getBookpath()).find(BookList.class);
                    if (filteredBooks.size() > 0) { //书籍重复
                        duplicateBook = bookList;
                        return RESULT_DUPLICATE;
                    }
                }
                // Empty values and the placeholder title set by addBookToShelf are skipped, so a
                // placeholder book is matched by Name only.
                if (!TextUtils.isEmpty(bookList.getBookname()) && !bookList.getBookname().equals("还没开始阅读呢！")) {
                    List<BookList> filteredBooks = LitePal.where("bookname = ?",bookList.getBookname()).find(BookList.class);
                    if (filteredBooks.size() > 0) {  //书籍重复
                        duplicateBook = bookList;
                        return RESULT_DUPLICATE;
                    }
                }
                if (!TextUtils.isEmpty(bookList.getName())) {
                    List<BookList> filteredBooks = LitePal.where("Name = ?",bookList.getName()).find(BookList.class);
                    if (filteredBooks.size() > 0) { // 重复
                        duplicateBook = bookList;
                        return RESULT_DUPLICATE;
                    }
                }
            }

            try {
                // This is reached only when no book matched. Any exception during the batch save
                // yields RESULT_FAILED.
                LitePal.saveAll(bookListsFromBookShelf);

            }catch (Exception e) {
                e.printStackTrace();

                return RESULT_FAILED;
            }

            return RESULT_SUCCESS;
        }

        protected void showResult(Integer status) {
            super.onPostExecute(status);
            String result = "";
            switch (status) {
                case RESULT_DUPLICATE:
                    result = "书本" + duplicateBook.getName() + "重复了";
                    break;
                case RESULT_SUCCESS:
                    result = "添加书本成功";
                    break;
                case RESULT_FAILED:
                    result = "由于一些原因添加书本失败";
                    break;
                default:
                    break;
            }

            // The toast appears only when the "popup" preference is non-empty; otherwise the
            // result is dropped without a message.
            if (TextUtils.isEmpty(PreferenceUtils.getPreference(getActivity(),"popup"))) return;
            Toast.makeText(currentActivity,result,Toast.LENGTH_SHORT).show();
        }
    }

    public void addBookToShelf(BookTypes.DataBean.BooksBean booksBean, String book_no) {
        List<BookList> bookLists = new ArrayList<BookList>();

        // Builds a placeholder entry. Its placeholder title and empty path mean SaveBookTask
        // checks for duplicates by Name alone.
        BookList bookList = new BookList();
        bookList.setBookname("还没开始阅读呢！");
        bookList.setBookpath("");
        // book_no must be a decimal integer string such as "1024"; otherwise parseInt throws
        // before the task starts.
        bookList.setBook_no(Integer.parseInt(book_no));
        bookList.setId(1);
        bookList.setChapter_number(booksBean.getLast_chapters());
        bookList.setImagepath(booksBean.getBook_cover());
        bookLists.add(bookList);

        // The same object is already in the list, so setting Name and author after adding it still
        // reaches the saved record.
        bookList.setName(booksBean.getBook_name());
        bookList.setAuthor(booksBean.getAuthor_name());
        // The list is wrapped in an array because doInBackground receives varargs and reads
        // element 0.
        new SaveBookTask().execute(new List[]{bookLists});
    }

    public void addBookToShelf(BookList book) {
        List<BookList> bookLists = new ArrayList<BookList>();
        bookLists.add(book);
        new SaveBookTask().execute(new List[]{bookLists});
    }

    @Override
    public void onClear() {  //权限被授予时

    }

    @Override
    public void onTagsLoaded(List<String> disallowedPermissions) {
        for (int i = 0; i < disallowedPermissions.size(); i++) {
            // Shows the number of denied permissions once per entry, so two denials give two
            // toasts that each read "2".
            showToast(disallowedPermissions.size() + "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, calls neither callback.
        if (grantResults.length > 0) {
            List<String> disallowedPermissions = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // onClear runs once for each granted permission, not once per request.
                    onClear();
                } else disallowedPermissions.add(permissions[i]);
            }

            // Denied permission names are gathered and reported in one call. For example, 3
            // requested with 1 denied calls onClear twice and passes one name to onTagsLoaded.
            if (!disallowedPermissions.isEmpty()) onTagsLoaded(disallowedPermissions);
        }
    }

    // 初始化
    protected void initialize(Bundle savedInstanceState) {
        // An exception from any step is printed and the remaining steps are skipped, including the
        // ActivityUtils registration.
        try {
            initViews();
            initListeners();
            initData(savedInstanceState);
            initPresenter();
            ActivityUtils.setCurrentActivity(currentActivity);
            ActivityUtils.setTagListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    protected <E extends View> E getView(int id) {
        // This is an unchecked cast: a mismatched view type throws ClassCastException at the
        // caller's assignment, and a missing id returns null.
        return (E) findViewById(id);
    }

    public void setStatusBar() {
        // Status bar styling applies only on API 23 and up. Subclasses steer it through the three
        // overridable methods below, which default to a transparent bar with dark mode on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFitsSystemWindows()) {
                StatusBarUtils.setTransparent(this);
            } else {
                StatusBarUtils.setColor(this, getStatusBarColor());
            }

            if (isStatusBarDarkMode()) {
                StatusBarUtils.setDarkMode(this, true);
            }
        }
    }

    protected void setupWindowInsets(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup contentView = findViewById(android.R.id.content);
            View mChildView = contentView.getChildAt(0);

            // The first content child gets fitsSystemWindows only when the subclass overrides
            // isFitsSystemWindows to return false.
            if (mChildView != null && !isFitsSystemWindows()) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    protected boolean isFitsSystemWindows() {
        return true;
    }

    protected int getStatusBarColor() {
        // The default colour is 0, and it is used only when isFitsSystemWindows is overridden to
        // return false.
        return 0;
    }

    protected boolean isStatusBarDarkMode() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before the layout is set, and ReadState.status is reset on
        // every new screen.
        setStatusBar();
        ReadState.status = 0;
        currentActivity = getActivity();
        currentActivity.setContentView(getLayoutId());
        // Binding must follow setContentView so that the views already exist.
        ButterKnife.bind(currentActivity);
        initialize(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session resumes here and pauses in onPause, so the two calls must stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onHideKeyboardClick(View view) {
        hideKeyboard();
    }

    public boolean hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Returns the result of hideSoftInputFromWindow; the method returns false when no view
            // has focus.
            return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return false;
    }

    protected void openActivity(Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(currentActivity, targetActivity);
        startActivity(intent);
        // The slide transition is applied right after startActivity.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    protected void showLoading(String title) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.showWithMessage(title, true, false);
    }

    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    protected void dismissLoading() {
        // Does nothing if showLoading was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
