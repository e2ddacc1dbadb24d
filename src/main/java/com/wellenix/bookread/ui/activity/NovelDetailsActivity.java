/*
 * Shows one novel's detail screen, built from a book number and an optional BooksBean passed in
 * the intent. Setup calls loadDetails and loadRecommend. loadDetails starts the chapter-list
 * request through BookDetailsPresenter, shows the latest chapter cached in LitePal, then fetches
 * the details from the network and caches the new latest chapter. loadRecommend fills a
 * three-column grid whose items open another instance of this activity. The fields book,
 * bookDetails, chapters, lastChapters, chapterCount and chaptersLoaded are filled by these
 * callbacks and read by the click handler, which adds the book to the shelf, opens the reader or
 * pages the recommendations.
 */
package com.wellenix.bookread.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.wellenix.bookread.Controller.ScrollGridLayoutManager;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookDetails;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.NovelRecommend;
import com.wellenix.bookread.presenter.BookDetailsPresenter;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.ChapterListListener;
import com.wellenix.bookread.presenter.callback.DownloadListener;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.adapter.BookGridAdapter;
import com.wellenix.bookread.utils.ImageLoader;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Description：小说详情
 */

public class NovelDetailsActivity extends BaseActivity {

    @BindView(R.id.start_reading)
    TextView startReading;
    @BindView(R.id.free_trials)
    TextView freeTrials;
    @BindView(R.id.novel_details_img)
    ImageView novelDetailsImg;
    @BindView(R.id.add_bookcase)
    TextView addBookcase;
    @BindView(R.id.novel_det_name)
    TextView novelDetName;
    @BindView(R.id.novel_details_author)
    TextView novelDetailsAuthor;
    @BindView(R.id.novel_details_number)
    TextView novelDetailsNumber;
    @BindView(R.id.novel_details_price)
    TextView novelDetailsPrice;
    @BindView(R.id.recommend_RecyclerView)
    RecyclerView recommendRecyclerView;
    @BindView(R.id.number_text)
    TextView numberText;
    @BindView(R.id.launch_time)
    TextView launchTime;
    @BindView(R.id.expandable_text)
    TextView expandableText;
    @BindView(R.id.expand_collapse)
    ImageButton expandCollapse;
    @BindView(R.id.expand_text_view)
    ExpandableTextView expandTextView;
    @BindView(R.id.view_directory)
    TextView viewDirectory;
    @BindView(R.id.novel_details_state)
    TextView novelDetailsState;
    @BindView(R.id.novel_click_count)
    TextView novelClickCount;
    @BindView(R.id.update_chapter)
    LinearLayout updateChapter;
    @BindView(R.id.newest_chapter)
    TextView newestChapter;
    @BindView(R.id.statusBar_top_bg)
    TextView topBg;
    @BindView(R.id.finish_file_head)
    ImageView finishFileHead;
    @BindView(R.id.file_co_option)
    TextView fileCoOption;
    @BindView(R.id.file_head_title)
    TextView fileHeadTitle;
    @BindView(R.id.myScrollView)
    ScrollView myScrollView;
    @BindView(R.id.directory_lin)
    LinearLayout directoryLin;
    @BindView(R.id.in_a_batch)
    TextView inABatch;
    /**
     * Recommendation page number, starting at 1. The "in a batch" button increments it before each
     * reload, and nothing here resets it or caps it.
     */
    private int batchPage = 1;

    private NovelRecommend recommend;
    private String bookNo;
    private BookTypes.DataBean.BooksBean book;
    private BookDetails bookDetails;
    private BookDetailsPresenter presenter;
    /**
     * Cached latest-chapter rows for this book, matched by chapter_content equal to bookNo. It
     * stays null if the LitePal query in loadDetails throws.
     */
    private List<BookDetails.DataBean.LastChaptersBean> lastChapters = null;
    /**
     * Replaced as a whole by the presenter callbacks. loadChapter reads it with a 1-based chapter
     * number, so chapter n reads element n-1.
     */
    private List<BookChapter.DataBean> chapters = new ArrayList<>();
    private int currentChapter = 0; // 当前章节
    /**
     * Gates the free_trials branch. onResume sets it to true, and it is cleared when an empty
     * chapter list arrives or when a chapter open starts.
     */
    private boolean chaptersLoaded;
    /**
     * Chapter total reported by the presenter. update_chapter uses it as the chapter number, so it
     * opens the last chapter.
     */
    private int chapterCount;

    @Override
    protected int getLayoutId() {
        // The intent extras are read here. bookNo stays a string and is parsed to an int at each
        // request, and book is null when the screen was opened with only a number.
        bookNo = getIntent().getStringExtra("book_no");
        book = getIntent().getParcelableExtra("BooksBean");

        return R.layout.novel_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

        try {
            //弹窗标记
            PreferenceUtils.putPreference(NovelDetailsActivity.this, "popup", "popup");

            // Sets the placeholder view's height to the status bar height, which pushes the page
            // content below the status bar. A failure here or in the preference write is only
            // printed.
            ViewGroup.LayoutParams mStatus = topBg.getLayoutParams();
            mStatus.height = ScreenUtils.getStatusBarHeight(this);
            topBg.setLayoutParams(mStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The presenter must exist before loadDetails runs, because loadDetails first calls
        // loadChapters, which uses it.
        presenter = new BookDetailsPresenter(this);
        //小说详情
        loadDetails();

        //推荐列表
        loadRecommend();
    }

    @Override
    protected void initListeners() {
        if (book != null) {
            // Fills the views at once from the passed bean. Without one, the details response
            // builds and shows a bean later.
            showBook(book);
        }
    }

    @Override
    protected void initPresenter() {

    }

    //展示小说详情数据的方法
    protected void showBook(BookTypes.DataBean.BooksBean book) {
        try {
            // free_trials later finds the shelf entry by this shared name, through the BookList
            // Name column.
            ReadState.bookName = book.getBook_name();
            fileHeadTitle.setText(book.getBook_name());
            novelDetName.setText(book.getBook_name());
            //点击量
            novelDetailsAuthor.setText((book.getClick_count() < 10000) ? "" + book.getClick_count() + "人读过" : book.getClick_count() / 10000 + "万人读过");
            //字数：
            novelDetailsNumber.setText((book.getWord_count() < 10000) ? "字数：" + book.getWord_count() : "字数：" + book.getWord_count() / 10000 + "万");
            // Counts below 10000 are shown as they are, and larger ones are divided by 10000 with
            // integer division. For example, a word count of 256789 gives "字数：25万", and a click
            // count of 8500 gives "8500人读过". The same word text goes into two views.
            numberText.setText((book.getWord_count() < 10000) ? "字数：" + book.getWord_count() : "字数：" + book.getWord_count() / 10000 + "万");
            //创建时间
            launchTime.setText("时间:" + book.getCreate_time());
            // Picks the finished or serializing label from the boolean flag.
            novelDetailsState.setText(book.isIs_finish() ? "状态：已完结" : "状态：连载中");
            //类型
            novelDetailsPrice.setText(book.getType_name());
            //内容简介
            expandTextView.setText(book.getBook_intro());
            // Loads the cover URL into the image view through the shared ImageLoader, using the
            // base class's currentActivity.
            ImageLoader.getInstance().loadImage(currentActivity, book.getBook_cover(), novelDetailsImg);
            //作者
            novelClickCount.setText(book.getAuthor_name());
        } catch (Exception e) {
            // Any exception here leaves the remaining views unfilled and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 推荐数据
     */
    private void loadRecommend() {
        try {
            // Requests page batchPage with 6 books per page. A non-numeric or null bookNo makes
            // parseInt throw NumberFormatException, which is caught below, so no request is made.
            NetworkManager.getInstance().loadRecommendBooks(Integer.parseInt(bookNo), batchPage, 6, new ResponseCallback<NovelRecommend>() {
                @Override
                public void onSuccess(NovelRecommend data) {
                    recommend = data;
                    // Each success builds a new layout manager and adapter, so a new batch
                    // replaces the old grid instead of adding to it.
                    recommendRecyclerView.setLayoutManager(new ScrollGridLayoutManager(NovelDetailsActivity.this, 3));
                    final BookGridAdapter bookAdapter = new BookGridAdapter(NovelDetailsActivity.this, recommend.getData());
                    recommendRecyclerView.setAdapter(bookAdapter);
                    bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // A tap on an item's child view starts a new detail screen, passing
                            // the tapped book's number as a string and its bean, and slides it in
                            // from the right.
                            Intent intent = new Intent(NovelDetailsActivity.this, NovelDetailsActivity.class);
                            intent.putExtra("book_no", "" + recommend.getData().get(position).getBook_no());
                            intent.putExtra("BooksBean", recommend.getData().get(position));
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    });
                }

                @Override
                public void onFailure(Throwable e) {
                    // A failed request only hides the loading indicator and leaves the current
                    // grid as it is.
                    dismissLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * 章节数据
     */
    private void loadChapters() {
        // parseInt is not guarded here. The NumberFormatException catch in loadDetails, the only
        // caller, handles a bad bookNo.
        presenter.loadChapterList(Integer.parseInt(bookNo), new ChapterListListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onChaptersLoaded(int total, List<BookChapter.DataBean> chapters) {
                chapterCount = total;
                NovelDetailsActivity.this.chapters = chapters;
                // An empty list clears chaptersLoaded, so free_trials shows the "still being
                // entered" toast instead of opening a chapter.
                if (NovelDetailsActivity.this.chapters.size() == 0) {
                    chaptersLoaded = false;
                    Toast.makeText(NovelDetailsActivity.this, "书籍正在录入中，可以先加入书架哦！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onChaptersAppended(int chapterLength, List<BookChapter.DataBean> chapters) {
                // The list passed in replaces the field outright; nothing is merged here.
                chapterCount = chapterLength;
                NovelDetailsActivity.this.chapters = chapters;
            }
        });
    }

    /**
     * 加载小说详情
     */
    private void loadDetails() {
        try {

            // The chapter request starts before the cache lookup and the details request, and the
            // three run independently.
            loadChapters();

            try {
                // The cached latest chapter for this book is looked up by chapter_content, which
                // holds the book number rather than text. onSuccess below stores it that way, so
                // both places must use the same column.
                lastChapters = LitePal.where("chapter_content = ?", bookNo).find(BookDetails.DataBean.LastChaptersBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This shows the cached chapter count and latest chapter name right away, before the
            // details request returns. onSuccess later replaces them with server data.
            if (lastChapters != null && lastChapters.size() != 0) {
                if (lastChapters.size() > 0) {
                    // book can still be null here when the screen was opened with only a number.
                    if (book != null)
                        book.setLast_chapters(lastChapters.get(0).getChapter_index());
                    viewDirectory.setText("共" + lastChapters.get(0).getChapter_index() + "章");
                    newestChapter.setText("最新章节：" + lastChapters.get(0).getChapter_name());
                }
            }

            NetworkManager.getInstance().loadBookDetails(Integer.parseInt(bookNo), new ResponseCallback<BookDetails>() {
                @Override
                public void onSuccess(final BookDetails data) {

                    try {
                        // Deletes the old cached rows for this book before the new one is saved
                        // below, so this path keeps one cached row per book.
                        LitePal.deleteAll(BookDetails.DataBean.LastChaptersBean.class, "chapter_content = ?", bookNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bookDetails = data;
                    //判断是否有网络或者是否能获取数据
                    if (bookDetails != null && bookDetails.getData() != null) {
                        if (book == null) {
                            // When no bean came with the intent, one is built from the details
                            // response and shown, so later clicks have a book to work with.
                            book = toBooksBean(bookDetails);
                            showBook(book);
                        }

                        // The first element of last_chapters gives both the total (its
                        // chapter_index) and the name shown as the newest chapter.
                        if (bookDetails.getData().getLast_chapters().size() > 0) {
                            book.setLast_chapters(data.getData().getLast_chapters().get(0).getChapter_index());
                            viewDirectory.setText("共" + data.getData().getLast_chapters().get(0).getChapter_index() + "章");
                            newestChapter.setText("最新章节：" + data.getData().getLast_chapters().get(0).getChapter_name());
                        }
                    }
                    if (data != null && data.getData() != null && data.getData().getLast_chapters().size() > 0) {
                        // chapter_content is overwritten with bookNo before saving so the query
                        // above finds this row on the next visit.
                        data.getData().getLast_chapters().get(0).setChapter_content(bookNo);
                        data.getData().getLast_chapters().get(0).save();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    dismissLoading();
                }

                @Override
                public void onComplete() {
                    // Completion also hides the loading indicator, the same as failure.
                    dismissLoading();
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-enables free_trials, including a return from the reader after a chapter
        // open cleared the flag.
        chaptersLoaded = true;
        if (book != null) {
            // A book counts as already on the shelf when any BookList row has the same name. The
            // button's text, color and icon reflect that.
            if (LitePal.where("Name = ?", book.getBook_name()).find(BookList.class).size() > 0) {
                addBookcase.setText("已导入");
                addBookcase.setTextColor(getResources().getColor(R.color.nb_text_common_h3));
                addBookcase.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_assistant_photo_commom_24dp), null, null);
            } else {
                addBookcase.setText("加入书架");
                addBookcase.setTextColor(getResources().getColor(R.color.top_bg));
                addBookcase.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_assistant_photo_black_24dp), null, null);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.finish_file_head, R.id.add_bookcase, R.id.free_trials, R.id.update_chapter, R.id.directory_lin, R.id.in_a_batch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish_file_head:
                finish();
                break;
            case R.id.add_bookcase:
                if (book == null) break; // opened with a book_no whose details have not come yet
                addBookcase.setText("已导入");
                addBookcase.setTextColor(getResources().getColor(R.color.nb_text_common_h3));
                addBookcase.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_assistant_photo_commom_24dp), null, null);
                // The shelf entry defaults to the number of loaded chapters. If a cached latest
                // chapter exists, it is replaced below with that chapter's index.
                book.setLast_chapters(chapters.size());
                //加入书架
                if (!TextUtils.isEmpty(book.getBook_name())) {
                    // If the name is already on the shelf, nothing is saved, though the button has
                    // already been switched to "imported" above.
                    if (LitePal.where("Name = ?", book.getBook_name()).find(BookList.class).size() > 0)
                        break;
                    if (lastChapters.size() > 0)
                        book.setLast_chapters(lastChapters.get(0).getChapter_index());
                    // Saves the book with its chapter count to the shelf through the base class
                    // helper.
                    addBookToShelf(book, bookNo);
                }
                break;
            case R.id.free_trials:
                // Shows the loading indicator first, and every branch below hides it again or
                // hands that to loadChapter's callbacks.
                showLoading("加载中");
                if (chaptersLoaded) {
                    ReadState.useSourceOf(this, bookNo);
                    // chaptersLoaded is cleared while a chapter opens, so a second tap shows the
                    // toast instead of starting another open. The error and onNotSaved callbacks set
                    // it back to true.
                    chaptersLoaded = false;
                    List<BookList> lists = LitePal.where("Name = ?", ReadState.bookName).find(BookList.class);
                    // A shelf entry with a non-empty book path opens the reader directly, with its
                    // stored source and chapter list, and skips the network.
                    if (lists.size() > 0 && !TextUtils.isEmpty(lists.get(0).getBookpath())) {
                        ReadState.bookSource = lists.get(0).getBookSource();
                        ReadActivity.openBook(lists.get(0), lists.get(0).getChapter_list(), this);
                        dismissLoading();
                        break;
                    }
                    // Without a usable shelf entry, the first chapter is opened through the
                    // presenter.
                    loadChapter(1);
                } else {
                    dismissLoading();
                    Toast.makeText(NovelDetailsActivity.this, "书籍正在录入中，可以先加入书架哦！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.in_a_batch:
                // Moves to the next recommendation page and reloads, so the old grid is replaced.
                batchPage++;
                loadRecommend();
                break;
            case R.id.directory_lin:
                // Opens the catalogue with the same bean and book number this screen holds.
                Intent intent = new Intent(this, NovelCatalogueActivity.class);
                intent.putExtra("BooksBean", book);
                intent.putExtra("book_no", bookNo);
                startActivity(intent);
                break;
            case R.id.update_chapter:
                Log.e("size", "onViewClicked: " + chapterCount);
                ReadState.useSourceOf(this, bookNo);
                // Opens the chapter whose number equals chapterCount, which is the last one in the
                // loaded list.
                loadChapter(chapterCount);
                break;
        }
    }

    private void loadChapter(int chapter) {
        showLoading("加载中");
        currentChapter = chapter;
        int chapterId = 1;
        if (chapters != null && chapters.size() != 0) {
            // Maps the 1-based chapter number to the server chapter_index, so chapter 1 uses
            // element 0's index. When the list is null or empty, chapterId stays at 1.
            chapterId = chapters.get(currentChapter - 1).getChapter_index();
        }
        // Hands the current book state and the full chapter list to the presenter, which reports
        // progress through the listener below.
        presenter.openChapter(currentChapter, Integer.parseInt(bookNo), chapterId, book, bookDetails, chapters, new DownloadListener() {

            @Override
            public void onStart() {
                // The loading indicator shown at the start of this method is hidden once opening
                // begins.
                dismissLoading();
            }

            @Override
            public void onNotSaved(BookList book) {
                // Re-enables free_trials so the user can try again after the book could not be
                // saved.
                chaptersLoaded = true;
                showToast("书籍出现错误！");
            }

            @Override
            public void onError(Throwable e) {
                // Re-enables free_trials, reports the failure and hides the loading indicator.
                chaptersLoaded = true;
                showToast("打开书本失败！");
                dismissLoading();
            }

            @Override
            public void onLoaded(BookList book) {

            }
        });
    }

}
