/*
 * Shows a book's chapter catalogue in sections of SECTION_SIZE chapters and opens a tapped chapter
 * in the reader. loadChapterList first looks in LitePal for rows tagged with bookNo, and otherwise
 * fetches the list from NetworkManager and caches it on a background thread. Either way,
 * populateSections groups the chapters into sectionChapterLists and sectionLabels, kept in
 * parallel, and builds the section adapter. The section dialog changes which sub-list the chapter
 * RecyclerView shows, and selectedSectionIndex drives both the dialog's highlight and the label. A
 * tapped chapter is fetched by loadChapterContent, written to a file and passed to ReadActivity as
 * a BookList.
 */
package com.wellenix.bookread.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.Controller.CheckableViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.db.BookList;
import com.wellenix.bookread.entity.bean.BookChapter;
import com.wellenix.bookread.entity.bean.BookChapterContent;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.adapter.BaseHolderAdapter;
import com.wellenix.bookread.ui.adapter.ChapterListAdapter;
import com.wellenix.bookread.utils.ChapterNameFormatter;
import com.wellenix.bookread.utils.FileUtils;
import com.wellenix.bookread.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NovelCatalogueActivity extends BaseActivity {
    /**
     * Used both to group chapters and to turn a row inside a section back into a 1-based position
     * in the whole book.
     */
    private static final int SECTION_SIZE = 50; // 每50章为一个section

    @BindView(R.id.finish_file_head)
    ImageView finishFileHead;
    @BindView(R.id.file_head_title)
    TextView fileHeadTitle;
    @BindView(R.id.file_co_option)
    TextView fileCoOption;
    @BindView(R.id.novel_list_recyclerView)
    RecyclerView recyclerView; // 填充章节目录的
    @BindView(R.id.tv_section_count)
    TextView tvSectionCount;
    @BindView(R.id.tv_section_selection)
    TextView tvSectionSelection;
    @BindView(R.id.ll_section_selection)
    LinearLayout llSectionSelection;
    @BindView(R.id.novel_list_text)
    TextView novelListText;

    /**
     * Stays null until populateSections runs, and the section-selection click listener checks it,
     * so the dialog cannot open before chapters are loaded.
     */
    private BaseQuickAdapter sectionAdapter; // 章节区间选择列表的适配器
    private ChapterListAdapter chapterAdapter; // 章节列表的适配器
    /**
     * Built on the first open and reused afterwards.
     */
    private com.afollestad.materialdialogs.MaterialDialog sectionDialog;
    /**
     * Index into sectionChapterLists and sectionLabels, read while binding section rows so the
     * chosen row is highlighted.
     */
    private int selectedSectionIndex = 0; // 当前选的那个section的下标
    private String bookNo;
    private BookTypes.DataBean.BooksBean book;

    /**
     * The whole book's chapters, from the database or the network response; its size becomes the
     * chapter count passed to the reader.
     */
    List<BookChapter.DataBean> chapterList = null;
    /**
     * Index-aligned with sectionLabels: entry k holds the chapters from k*SECTION_SIZE+1 onward.
     */
    private List<List<BookChapter.DataBean>> sectionChapterLists = new ArrayList<>(); // 存放按section分组的章节
    private List<String> sectionLabels = new ArrayList<>(); // 每个section对应的标签

    @Override
    protected Activity getActivity() {
        return NovelCatalogueActivity.this;
    }

    @Override
    protected int getLayoutId() {
        // loadChapterList passes bookNo to Integer.parseInt, so a missing or non-numeric "book_no"
        // extra throws there; book supplies the name, cover and author copied into BookList.
        bookNo = getIntent().getStringExtra("book_no");
        book = getIntent().getParcelableExtra("BooksBean");
        return R.layout.activity_novel_list;
    }

    @Override
    protected void initViews() {
        // 初始化状态栏
        try {
            // The spacer's height becomes the status-bar height so the content starts below it; a
            // failure is only logged and the inflated height is kept.
            ViewGroup.LayoutParams layoutParams = novelListText.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            novelListText.setLayoutParams(layoutParams); // 高度设为状态栏高度
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadChapterList();

        // 设置点击事件
        llSectionSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sectionAdapter != null) {
                    showSectionDialog();
                }
            }
        });
    }

    // 数据库有就显示，没有从网络中加载再进行存储
    private void loadChapterList() {
        try {
            // Cached chapters carry bookNo in their chapter_content column, so this selects one
            // book's rows; a query failure leaves chapterList null and falls through to the
            // network.
            chapterList = LitePal.where("chapter_content = ?", bookNo).find(BookChapter.DataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (chapterList == null || chapterList.size() == 0) {
            showLoading("加载中");
            // Runs only when nothing is cached; the loading indicator is dismissed on both failure
            // and completion.
            NetworkManager.getInstance().loadChapters(Integer.parseInt(bookNo), "asc", 0, 0, new ResponseCallback<BookChapter>() {
                @Override
                public void onSuccess(BookChapter bookChapter) {
                    chapterList = bookChapter.getData();
                    // 创建一个new Thread类然后start
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Earlier rows for this book are removed first, so a repeated
                                // fetch does not store duplicates.
                                LitePal.deleteAll(BookChapter.DataBean.class, "chapter_content = ?", bookNo);
                                // 将章节名存入数据库中
                                for (BookChapter.DataBean chapter : bookChapter.getData()) {
                                    chapter.setChapter_content(bookNo); // 给数据表中的chapterContent添加bookNo  便于之后查询
                                }
                                // One transaction: a catalogue opened meanwhile finds all the rows
                                // or none (and fetches them).
                                LitePal.saveAll(bookChapter.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // 将章节名字设置到RecyclerView中
                    populateSections(bookChapter.getData());

                }

                @Override
                public void onFailure(Throwable throwable) {
                    dismissLoading();
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
        } else {
            // 将数据库中的章节名字设置到RecyclerView中
            populateSections(chapterList);
        }

    }

    @SuppressLint("ResourceType")
    private void showSectionDialog() {
        // The RecyclerView and dialog are wrapped around the shared sectionAdapter once; later
        // opens only refresh the rows, so the highlight follows selectedSectionIndex.
        if (sectionDialog == null) {
            RecyclerView dialogRv = new RecyclerView(this);
            dialogRv.setLayoutManager(new LinearLayoutManager(this));
            dialogRv.addItemDecoration(new com.wellenix.bookread.Controller.DividerDecoration.Builder(this)
                    .setColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDivider)).setSize(1)
                    .build());
            dialogRv.setAdapter(sectionAdapter);
            sectionDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .customView(dialogRv, true)
                    .build();

        } else {
            sectionAdapter.notifyDataSetChanged();
        }
        sectionDialog.show();
    }

    // 显示第一个section的章节列表
    private void showChapterList() {
        // Later calls only swap in the first section's data, while the first call also sets the
        // layout manager, animator, adapter and click listener.
        if (chapterAdapter != null) {
            chapterAdapter.setNewData(sectionChapterLists.get(0));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            chapterAdapter = new ChapterListAdapter(this, sectionChapterLists.get(0));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(chapterAdapter);
            chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    // Rows of the first section map to book position i+1, so row 0 is chapter 1.
                    loadChapterContent(sectionChapterLists.get(0).get(i).getChapter_index(), i + 1);
                }
            });
        }
    }

    /**
     * 从网络中获取书籍内容
     *
     * @param chapter_index 章节名字的索引
     */
    private void loadChapterContent(int chapter_index, int bookPosition) {
        // The indicator stays up until onFailure or onComplete dismisses it.
        showLoading("加载中");
        ReadState.useSourceOf(this, bookNo);
        NetworkManager.getInstance().loadChapterContent(Integer.parseInt(bookNo), chapter_index, 0, new ResponseCallback<BookChapterContent>() {
            @Override
            public void onSuccess(BookChapterContent bookChapterContent) {
                // The reader record joins the book extra (name, cover, author) with the response:
                // chapter index, 1-based position, total from chapterList, source URL, word count
                // stored as text in the charset field, and the chapter name without extension.
                BookList bookList = new BookList();
                bookList.setName(book.getBook_name());
                bookList.setImagepath(book.getBook_cover());
                bookList.setAuthor(book.getAuthor_name());
                bookList.setChapter_index(chapter_index);
                bookList.setChapter_list(bookPosition);
                bookList.setChapter_number(chapterList.size());
                bookList.setBookSource(bookChapterContent.getData().getChapter_from_url());
                bookList.setCharset(bookChapterContent.getData().getWord_count() + "");
                bookList.setBookname(ChapterNameFormatter.getFileNameWithoutExtension(bookChapterContent.getData().getChapter_name()));
                bookList.setBook_no(Integer.parseInt(bookNo));
                // The record's id is the chapter index returned in the response.
                bookList.setId(bookChapterContent.getData().getChapter_index());
                // 将书籍内容写入文件中
                String filepath = FileUtils.saveTextToFile(bookChapterContent.getData().getChapter_content(), bookChapterContent.getData().getChapter_name());
                // The chapter text is saved to a file named after the chapter, and this path is
                // what the reader opens.
                bookList.setBookpath(filepath);
                Log.e("TAG", "onNext: " + filepath);

                ReadActivity.openBook(bookList, bookPosition, NovelCatalogueActivity.this);
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissLoading();
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    // 创建并配置适配器
    private BaseQuickAdapter createSectionAdapter(List<String> sectionLabels) {
        // 创建一个具体的子类，并实现所需的方法
        BaseQuickAdapter<String, CheckableViewHolder> adapter = new BaseHolderAdapter(sectionLabels) {
            // Rows are built in code by createLabelHolder rather than from a layout resource.
            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return createLabelHolder(parent, viewType);
            }

            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                bindSectionLabel((CheckableViewHolder) holder, (String) item);
            }

            protected void bindSectionLabel(CheckableViewHolder holder, String label) {
                // The cast holds because createLabelHolder makes each row a bare TextView.
                TextView tv = (TextView) holder.itemView;
                tv.setText(label);
                // Only the row whose layout position equals selectedSectionIndex gets the accent colour. The
                // rest use textSecondary.
                int colorRes = (selectedSectionIndex == holder.getLayoutPosition()) ?
                        com.wellenix.bookread.R.color.colorAccent :
                        com.wellenix.bookread.R.color.textSecondary;
                tv.setTextColor(
                        android.support.v4.content.ContextCompat.getColor(mContext, colorRes));
            }

            // Each row is a full-width TextView 48dp high with centred text, wrapped in a
            // CheckableViewHolder.
            protected CheckableViewHolder createLabelHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dpToPx(parent.getContext(), 48f)));
                tv.setGravity(Gravity.CENTER);
                return createHolderFromView(tv);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the choice, shows its label, and replaces the chapter adapter with a new
                // one over that section.
                selectedSectionIndex = position;
                tvSectionSelection.setText(
                        (String) sectionAdapter.getData().get(position)
                );
                // 更新章节区间
                chapterAdapter = new ChapterListAdapter(
                        NovelCatalogueActivity.this, sectionChapterLists.get(position)
                );
                recyclerView.setAdapter(chapterAdapter);
                chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                        // Row i of section position is chapter position*SECTION_SIZE+i+1 overall;
                        // for example, section 2, row 3 gives 104.
                        loadChapterContent(sectionChapterLists.get(position).get(i).getChapter_index(), position * SECTION_SIZE + i + 1);
                    }
                });
                if (sectionDialog != null) {
                    sectionDialog.dismiss();// 收起dialog
                }
            }
        });
        return adapter;
    }

    // 按每SECTION_SIZE章分组并生成区间标签
    private void populateSections(List<BookChapter.DataBean> chapterList) {
        // 显示总章节数
        tvSectionCount.setText("共" + chapterList.size()+"章");
        // Collects chapters until a section is full, then starts a fresh list.
        List<BookChapter.DataBean> sectionChapters = new ArrayList<>();

        int totalChapters = chapterList.size();

        for (int i = 0; i < totalChapters; i++) {
            sectionChapters.add(chapterList.get(i));
            // Closes a full section after every SECTION_SIZE-th chapter: with 120 chapters this
            // happens at i=49 and i=99, giving "1-50章" and "51-100章".
            if (i > 0 && (i + 1) % SECTION_SIZE == 0) {
                sectionChapterLists.add(sectionChapters);
                // Equals i+2-SECTION_SIZE, so i=99 gives 51.
                int start = (i + 1 - SECTION_SIZE) + 1;
                int end = i + 1;
                sectionLabels.add(start + "-" + end + "章");
                sectionChapters = new ArrayList<>();
            }
            // 最后不足一个section的剩余章节
            if (i+1 > (totalChapters / SECTION_SIZE)*SECTION_SIZE && totalChapters - (totalChapters / SECTION_SIZE)*SECTION_SIZE > 0 && i == (totalChapters -1)) {
                sectionChapterLists.add(sectionChapters);
                // The start is the total minus the remainder plus one, so for 120 chapters
                // (120-20)+1 = 101.
                int start = (i + 1 - (totalChapters - (totalChapters / SECTION_SIZE)*SECTION_SIZE)) + 1;
                int end = i + 1;
                sectionLabels.add(start + "-" + end + "章");
            }
        }

        // 配置适配器
        sectionAdapter = createSectionAdapter(sectionLabels);
        // A book without chapters has no section: there is no label or list to show.
        if (sectionLabels.isEmpty()) return;
        // The first label is read here, and showChapterList reads the first section.
        tvSectionSelection.setText(sectionLabels.get(selectedSectionIndex));// 旁边的文字

        // 渲染ui
        showChapterList();
    }

    /**
     * Nothing is loaded here; chapter data comes from loadChapterList, called in initViews.
     */
    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initListeners() {
        // Sets the header title; the other option view is left as inflated.
        fileHeadTitle.setText("目录");

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @OnClick(R.id.finish_file_head)
    public void onViewClicked() {
        // The header's back image calls this through the click listener set up in
        // NovelCatalogueActivity_ViewBinding.
        finish();
    }
}
