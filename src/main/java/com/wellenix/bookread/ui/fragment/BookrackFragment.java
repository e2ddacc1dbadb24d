/*
 * Shows the user's bookshelf: a draggable grid of LitePal BookList rows, a header card for the
 * first row, and a rotating notice ticker fed by a network call. Tapping a grid item or the card
 * goes through openBookAt, which picks a cached chapter, a chapter fetched over the network, or a
 * local file, and hands the result to ReadActivity. The bookList field is the shared state: it is
 * reloaded from LitePal on resume, after a delete and when edit mode ends, and its first row fills
 * the header card. The grid's canClick flag is cleared when an open starts and set again by the
 * network callbacks, the missing-file dialog path and onStop.
 */
package com.wellenix.bookread.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.wellenix.bookread.R;
import com.wellenix.bookread.animation.CameraFlipAnimation;
import com.wellenix.bookread.animation.ZoomAnimation;
import com.wellenix.bookread.base.BaseFragment;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.db.SqlBookrack;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookChapterContent;
import com.wellenix.bookread.entity.bean.RevolvingDoor;
import com.wellenix.bookread.filechooser.FileChooserActivity;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.BookListener;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.callback.RetryListener;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.ui.activity.URLActivity;
import com.wellenix.bookread.ui.adapter.ShelfAdapter;
import com.wellenix.bookread.ui.view.AutoVerticalScrollTextView;
import com.wellenix.bookread.ui.view.DragGridView;
import com.wellenix.bookread.ui.view.XCRoundRectImageView;
import com.wellenix.bookread.utils.BookCacheDatabase;
import com.wellenix.bookread.utils.ChapterNameFormatter;
import com.wellenix.bookread.utils.FileUtils;
import com.wellenix.bookread.utils.FontManager;
import com.wellenix.bookread.utils.ImageLoader;
import com.wellenix.bookread.utils.ScrollTextController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Serves as the listener for the cover zoom and flip animations, for shelf book and retry events,
 * and for clicks on the notice ticker.
 */
public class BookrackFragment extends BaseFragment
        implements Animation.AnimationListener, BookListener, RetryListener, ScrollTextController.ScrollTextListener {
    public static final int ANIMATION_DURATION = 800;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.bookShelf)
    DragGridView bookShelf;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.complete)
    TextView complete;
    private FontManager fontManager;
    private List<RevolvingDoor.DataBean> noticeList;
    Unbinder unbinder;
    private View decorView;
    private Typeface typeface;
    private int[] firstLocation = new int[2];
    private static Boolean flagNoShow = false;
    private static TextView textView;
    private static ImageView imageView;
    private WindowManager windowManager;
    private static ZoomAnimation zoomAnimation;
    private static CameraFlipAnimation flipAnimation;
    private AbsoluteLayout absoluteLayout;
    private boolean isAnimation = false;
    /**
     * Index of the grid item being opened; fetchAndOpenChapter and onAnimationEnd read it after
     * the click handler has returned, so it must be set before openBookAt runs.
     */
    private int clickedPosition;
    /**
     * Shelf rows in the order LitePal returns them; index 0 is the book shown in the header card
     * and opened by tapping the card.
     */
    private List<BookList> bookList;
    private ShelfAdapter shelfAdapter;
    private TextView coverView;
    private float scrollOffset;


    @BindView(R.id.book_image)
    TextView bookImage;
    @BindView(R.id.book_message)
    LinearLayout bookMessage;
    @BindView(R.id.autoVerticalScrollTextView)
    AutoVerticalScrollTextView autoVerticalScrollTextView;
    private ScrollTextController scrollTextController;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.book_author)
    TextView bookAuthor;
    @BindView(R.id.book_schedule)
    TextView bookSchedule;
    @BindView(R.id.relat_bookrack)
    RelativeLayout relatBookrack;
    @BindView(R.id.book_rack_image)
    XCRoundRectImageView bookRackImage;
    /**
     * Created in initView; while it is null the cached-chapter lookup in openBookAt is skipped.
     */
    private BookCacheDatabase bookQueryHelper;

    /**
     * Opens the shelf entry at position. A book with a book_no whose saved chapter file is missing
     * is fetched over the network.
     * A book with a book_no and no path is opened from the cache database when it has a row there,
     * and fetched otherwise. Any other book is opened from its local file.
     */
    private void openBookAt(int position) {
        // ReadState is set from the clicked row before any branch, so ReadActivity and the network
        // callback both see this book's source and name.
        final BookList book = bookList.get(position);
        ReadState.useSourceOf(getActivity(), "" + book.book_no);
        ReadState.bookName = book.getName();

        // Every row with the same name; only the local-file branch reads it, to prefer a same-name
        // row that already has a path.
        final List<BookList> bookLists = LitePal.where("Name = ?", ReadState.bookName).find(BookList.class);
        List<BookList> cachedBooks = null;


        // A network book (book_no not 0) whose saved chapter file is gone has its stale path
        // cleared in memory and the chapter at its stored chapter_index fetched again. Example:
        // book_no 12, chapter_index 5 and a path to a removed file lead to loadChapterContent(12,
        // 5, ...).
        if (book.getBook_no() != 0 && !TextUtils.isEmpty(book.getBookpath()) && !FileUtils.fileExists(book.getBookpath())) {
            book.setBookpath("");
            fetchAndOpenChapter(book.getBook_no(), book.getChapter_index(), book, 1);
            return;
        }

        // A network book with no saved file: look for a cached row matching its name and current
        // chapter_index.
        if (book.getBook_no() != 0 && TextUtils.isEmpty(book.getBookpath())) {

            if (bookQueryHelper != null) {
                cachedBooks = SqlBookrack.getSqlBookrack().queryBookrack(bookQueryHelper, book.Name, "" + book.getChapter_index());

            }
            // An empty cache result means no row for this chapter, so the chapters saved in
            // LitePal decide where to resume: chapter 0 when none are saved, otherwise the
            // chapter_index of the first saved entry.
            if (cachedBooks != null && cachedBooks.size() == 0) {
                try {
                    chapterList = LitePal.where("chapter_content = ?", "" + book.book_no).find(BookChapter.DataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (chapterList == null || chapterList.size() == 0) {
                    fetchAndOpenChapter(book.getBook_no(), 0, book, 1);

                    return;
                }
                fetchAndOpenChapter(book.getBook_no(), chapterList.get(0).getChapter_index(), book, 1);
                return;
            }

            // The entry is moved to the front of the grid before the reader opens.
            shelfAdapter.moveToFirst(position);
            ReadState.bookName = book.getName();
            ReadActivity.openBook(cachedBooks.get(0), cachedBooks.get(0).chapter_list, getActivity());
        } else {

            // The clicked row takes the id of the first shelf row before it is opened.
            book.setId(bookList.get(0).getId());
            final String bookPath = book.getBookpath();

            File file = null;
            if (!TextUtils.isEmpty(bookPath))
                file = new File(bookPath);

            // No readable file behind this entry: the dialog offers to delete every row with this
            // path and then reloads the grid from LitePal. The click lock and loading indicator
            // are released at once because nothing is being opened.
            if (file == null || !file.exists()) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getActivity().getString(R.string.app_name))
                        .setMessage(bookPath + "文件不存在,是否删除该书本？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LitePal.deleteAll(BookList.class, "bookpath = ?", bookPath);
                                bookList = LitePal.findAll(BookList.class);
                                shelfAdapter.setBookList(bookList);
                            }
                        })
                        .setCancelable(true)
                        .show();
                bookShelf.canClick = true;
                dismissLoading();
                return;
            }

            bookName.setText(book.getName());

            // When the clicked row records chapters and the first row with the same name has a
            // path, that row and its book source are opened instead of the clicked one.
            if (book.chapter_list > 0 && bookLists.size() > 0 && !TextUtils.isEmpty(bookLists.get(0).getBookpath())) {
                ReadState.bookSource = bookLists.get(0).getBookSource();
                ReadActivity.openBook(bookLists.get(0), bookLists.get(0).chapter_list, getActivity());
            } else {

                ReadActivity.openBook(book, book.chapter_list, getActivity());
            }

            shelfAdapter.moveToFirst(position);
            ReadState.bookName = book.getName();
        }

    }

    /**
     * Chapters saved in LitePal for the book being opened, matched by the book_no stored in
     * chapter_content; filled by openBookAt only on the cache-miss path.
     */
    List<BookChapter.DataBean> chapterList = null;

    /**
     * Fetches one chapter and opens it as a new BookList built from the reply: the chapter text is
     * written to a file through FileUtils.saveTextToFile and that file becomes the book path,
     * while counts is passed on as the chapter count. The entry moved to the front is the
     * clickedPosition field, not a parameter, so the field must still hold the tapped index when
     * the reply arrives.
     */
    private void fetchAndOpenChapter(final int book_no, final int chapter_index, final BookList book, final int counts) {

        NetworkManager.getInstance().loadChapterContent(book_no, chapter_index, 0, new ResponseCallback<BookChapterContent>() {
            @Override
            public void onSuccess(BookChapterContent data) {
                // A reply without data opens nothing; onComplete still releases the lock.
                if (data.getData() != null) {
                    BookList chapterBook = new BookList();
                    chapterBook.setBookSource(data.getData().getChapter_from_url());
                    chapterBook.setChapter_index(chapter_index);
                    chapterBook.setAuthor(book.getAuthor());
                    chapterBook.setChapter_list(counts);
                    chapterBook.setBookname(ChapterNameFormatter.format(data.getData().getChapter_name()));
                    chapterBook.setBook_no(book_no);
                    chapterBook.setName(book.Name);
                    // The id here is the chapter index from the reply, not a database id.
                    chapterBook.setId(data.getData().getChapter_index());
                    chapterBook.setBookpath(FileUtils.saveTextToFile(data.getData().getChapter_content(), data.getData().getChapter_name()));
                    ReadActivity.openBook(chapterBook, counts, getActivity());
                    shelfAdapter.moveToFirst(clickedPosition);
                    ReadState.bookName = chapterBook.getName();
                }
            }

            // Failure and completion both unlock the grid and hide the loading indicator, so
            // either ending of the request leaves the shelf usable again.
            @Override
            public void onFailure(Throwable throwable) {
                bookShelf.canClick = true;
                dismissLoading();
            }

            @Override
            public void onComplete() {
                bookShelf.canClick = true;
                dismissLoading();
            }
        });
    }

    /**
     * Fills the header card from one row: a cover image path shows the rounded image and hides the
     * text placeholder, otherwise the reverse. The progress line shows the stored bookname, which
     * fetchAndOpenChapter sets to the formatted chapter name, and falls back to 0% when it is
     * empty; the author falls back to a placeholder label.
     */
    private void showBookInfo(BookList bookList) {
        relatBookrack.setVisibility(View.VISIBLE);
        bookName.setText(bookList.getName());
        if (!TextUtils.isEmpty(bookList.getImagepath())) {
            bookRackImage.setVisibility(View.VISIBLE);
            bookImage.setVisibility(View.GONE);

            ImageLoader.getInstance().loadRoundedImage(getActivity(), bookList.getImagepath(), bookRackImage, 0);
        } else {
            bookRackImage.setVisibility(View.GONE);
            bookImage.setVisibility(View.VISIBLE);

        }
        if (!TextUtils.isEmpty(bookList.getAuthor())) {
            bookAuthor.setText("作者:" + bookList.getAuthor());
        } else {
            bookAuthor.setText("作者:暂无");
        }
        if (!TextUtils.isEmpty(bookList.getBookname())) {
            bookSchedule.setText("进度：" + bookList.getBookname());
        } else {
            bookSchedule.setText("进度：0%");
        }
    }

    private void initScrollNotice() {


        // A one-item placeholder list lets the ticker scroll before the network reply arrives.
        noticeList = new ArrayList<>();
        RevolvingDoor.DataBean data = new RevolvingDoor.DataBean();
        data.setTitle("你的突然上榜，小编有点慌！");

        noticeList.add(data);
        scrollTextController = new ScrollTextController(autoVerticalScrollTextView, noticeList);
        // The ticker advances every 3000 ms, that is every three seconds.
        scrollTextController.setScrollInterval(3000L);
        scrollTextController.startScroll();
        scrollTextController.setScrollTextListener(this);

        NetworkManager.getInstance().loadArticle("3", new ResponseCallback<RevolvingDoor>() {

            @Override
            public void onSuccess(RevolvingDoor data) {
                // The ticker is stopped around the data swap and restarted with the new list; on
                // failure the placeholder item stays.
                scrollTextController.stopScroll();
                scrollTextController.setData(data.getData());
                scrollTextController.startScroll();
            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookrack_fragment;
    }


    @Override
    public void onRevolvingDoorClick(int itemPosition, RevolvingDoor.DataBean dataBean) {

        Intent intent;
        // book_no 0 marks a notice that links to a web page; any other value opens the novel's
        // detail screen with book_no passed as a string.
        if (dataBean.getBook_no() == 0) {
            intent = new Intent(getActivity(), URLActivity.class);
            intent.putExtra("title", dataBean.getTitle());
            intent.putExtra("url", dataBean.getSourc_url());
        } else {
            intent = new Intent(getActivity(), NovelDetailsActivity.class);
            intent.putExtra("book_no", dataBean.getBook_no() + "");

        }

        startActivity(intent);
        // The slide-in transition is applied only when the detail screen opens.
        if (dataBean.getBook_no() != 0)
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Each click toggles the ticker between scrolling and stopped.
        if (scrollTextController.isScrolling()) {
            scrollTextController.stopScroll();
        } else {
            scrollTextController.startScroll();
        }
    }

    @Override
    protected void initView(View rootView) {
        // The cache database is created before the shelf can be clicked, and initShelf runs before
        // initData because the click listeners read the bookList and adapter it creates.
        bookQueryHelper = new BookCacheDatabase(getActivity(), true);
        initShelf();
        initData();
        initScrollNotice();
    }

    @Override
    public void onBook(BookList book) {
        // A null book hides the header card instead of showing empty fields.
        if (book == null) {
            relatBookrack.setVisibility(View.GONE);
            return;
        }
        showBookInfo(book);
    }

    @Override
    protected void initData() {

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends edit mode, unlocks clicks, hides the button and reloads the rows from
                // LitePal; an empty shelf also hides the header card.
                bookShelf.finishEdit();
                bookShelf.canClick = true;
                complete.setVisibility(View.GONE);

                bookList = LitePal.findAll(BookList.class);//把上次查询到的结果清除
                if (bookList == null || bookList.size() == 0) {
                    relatBookrack.setVisibility(View.GONE);
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FileChooserActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //长按图标触发拖拽效果
        bookShelf.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Drag mode starts, and returning false reports the long press as not consumed.
                bookShelf.startDrag();
                return false;
            }
        });

        //点击图标打开书本
        bookShelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLoading("加载中");
                // canClick blocks another open until a network callback, the missing-file dialog
                // or onStop resets it. The size check ignores positions past the current list.
                if (bookShelf.canClick && bookList.size() > position) {
                    bookShelf.canClick = false;
                    clickedPosition = position;
                    openBookAt(clickedPosition);
                }
            }
        });
    }

    protected void initShelf() {

        fontManager = FontManager.getInstance();
        headTitle.setText(getResources().getString(R.string.bookrack));
        bookShelf.setFocusable(false);
        complete.setVisibility(View.GONE);

        //获取WindowManager
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Kept for the cover animation, whose overlay layout is removed from the window manager
        // once the reverse animation ends.
        absoluteLayout = new AbsoluteLayout(getActivity());
        decorView = getActivity().getWindow().getDecorView();
        typeface = fontManager.getTypeface();

        // An empty shelf hides the header card; otherwise the first row fills it.
        bookList = LitePal.findAll(BookList.class);
        if (bookList.size() == 0) {
            relatBookrack.setVisibility(View.GONE);
        } else {
            showBookInfo(bookList.get(0));
        }
        shelfAdapter = new ShelfAdapter(getActivity(), bookList, this);
        bookShelf.setAdapter(shelfAdapter);
        bookShelf.setStateAlter(this);

    }


    /**
     * Plays the zoom and flip animations in reverse from the grid's first-item location, and only
     * after a forward animation has finished (isAnimation true) while the overlay layout exists.
     * Both animations are switched into reverse mode before starting, whatever state they were
     * left in.
     */
    public void playCoverAnimation() {
        if (isAnimation && absoluteLayout != null) {

            //获取动画起始坐标
            zoomAnimation.setStartX(bookShelf.getFirstLocation()[0]);
            zoomAnimation.setStartY(bookShelf.getFirstLocation()[1]);
            flipAnimation.setStartX(bookShelf.getFirstLocation()[0]);
            flipAnimation.setStartY(bookShelf.getFirstLocation()[1]);
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(coverView.getLayoutParams());
            lp.x = bookShelf.getFirstLocation()[0];
            lp.y = bookShelf.getFirstLocation()[1];

            //更新图标布局参数
            absoluteLayout.updateViewLayout(textView, lp);
            absoluteLayout.updateViewLayout(imageView, lp);
            //初始化动画
            if (!zoomAnimation.isReverse())
                zoomAnimation.toggleReverse();
            if (!flipAnimation.isReverse())
                flipAnimation.toggleReverse();

            //开始动画
            imageView.clearAnimation();
            imageView.startAnimation(zoomAnimation);
            textView.clearAnimation();
            textView.startAnimation(flipAnimation);

        }
    }

    @Override
    public void onRetry() {
        // Shows the complete button, whose click listener ends edit mode.
        complete.setVisibility(View.VISIBLE);
    }


    /**
     * Counts finished animations: two ends (zoom and flip) in the forward phase trigger the open,
     * and the reverse phase counts back down to zero before the overlay is removed.
     */
    private int counter = 0;

    @Override
    public void onAnimationEnd(Animation animation) {
        // Forward phase example: counter goes from 0 to 1 on the first end and from 1 to 2 on the
        // second, and only then is the book moved to the front and opened with one chapter. In the
        // reverse phase it goes from 2 to 1 and then to 0, where isAnimation is reset and both
        // overlay views and the layout are removed.
        if (!isAnimation) {
            counter++;
            if (counter >= 2) {
                isAnimation = true;
                shelfAdapter.moveToFirst(clickedPosition);
                BookList book = bookList.get(clickedPosition);
                book.setId(bookList.get(0).getId());

                ReadActivity.openBook(book, 1, getActivity());

            }
        } else {//翻页动画执行结束
            counter--;
            if (counter <= 0) {
                isAnimation = false;
                //清除浮层视图
                absoluteLayout.removeView(textView);

                absoluteLayout.removeView(imageView);

                windowManager.removeView(absoluteLayout);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onDestroy() {
        // Delete buttons on the grid are hidden before the fragment is destroyed.
        if (bookShelf != null) bookShelf.setIsShowDeleteButton(false);
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding runs only when a binder has been stored.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics page spans the time the shelf is in
        // front.
        MobclickAgent.onPageEnd("BookrackFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BookrackFragment");
        bookShelf.setIsShowDeleteButton(false);
        // The list is read again on every resume and pushed to the adapter, so rows added or
        // removed while another screen was in front show up in the grid and header card.
        bookList = LitePal.findAll(BookList.class);//把上次查询到的结果清除
        shelfAdapter.setBookList(bookList);
        if (bookList.size() == 0) {
            relatBookrack.setVisibility(View.GONE);
        } else {
            showBookInfo(bookList.get(0));
        }
        // Does anything only after a forward cover animation has completed; see
        // playCoverAnimation.
        playCoverAnimation();
        // Restarts the ticker once it has been created.
        if (scrollTextController != null)
            scrollTextController.startScroll();
    }

    @Override
    public void onStop() {
        bookShelf.setIsShowDeleteButton(false);
        super.onStop();
        // Releases the click lock, hides the complete button and the loading indicator, so a
        // request still pending or an edit in progress does not leave the shelf stuck when the
        // user comes back.
        bookShelf.canClick = true;
        complete.setVisibility(View.GONE);
        dismissLoading();
    }

    @OnClick({R.id.relat_bookrack})
    public void onViewClicked() {
        // The card always shows row 0, so tapping it opens that row through the same path as a
        // grid click.
        clickedPosition = 0;
        openBookAt(0);

    }


}
