/*
 * Bookstore home fragment. initView starts three loads: channel recommendations, the banner
 * slideshow and a vertically scrolling headline ticker. Pull-to-refresh repeats all three after a
 * 3 second delay. Channel data is read first from the LitePal cache, then from the network, and
 * reaches ChannelRecommendAdapter through setupRecyclerView, which creates the adapter once and
 * afterwards only swaps its data. Banner and ticker taps open either URLActivity or
 * NovelDetailsActivity, and the header entries open SeekActivity or NovelListActivity with a
 * channel id. MobclickAgent page tracking runs from onResume and onPause.
 */
package com.wellenix.bookread.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.wellenix.bookread.Controller.ScrollLinearLayoutManager;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseFragment;
import com.wellenix.bookread.entity.NovelType;
import com.wellenix.bookread.entity.bean.BookTypes;
import com.wellenix.bookread.entity.bean.Promtion;
import com.wellenix.bookread.entity.bean.RevolvingDoor;
import com.wellenix.bookread.entity.bean.Slideshow;
import com.wellenix.bookread.presenter.GlideImageLoader;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.NovelListActivity;
import com.wellenix.bookread.ui.activity.SeekActivity;
import com.wellenix.bookread.ui.activity.URLActivity;
import com.wellenix.bookread.ui.adapter.ChannelRecommendAdapter;
import com.wellenix.bookread.ui.view.AutoVerticalScrollTextView;
import com.wellenix.bookread.utils.ScreenUtils;
import com.wellenix.bookread.utils.ScrollTextController;
import com.yalantis.phoenix.PullToRefreshView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class BookMallFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ScrollTextController.ScrollTextListener, OnBannerListener {

    @BindView(R.id.view_search)
    RelativeLayout seekLin;
    @BindView(R.id.handpick)
    ImageView handpick;
    @BindView(R.id.after_completing_this)
    ImageView afterCompletingThis;
    @BindView(R.id.recommend)
    ImageView recommend;
    @BindView(R.id.Focus_lin)
    LinearLayout FocusLin;
    @BindView(R.id.choiceness_lin)
    LinearLayout choicenessLin;
    @BindView(R.id.recommend_lin)
    LinearLayout recommendLin;
    @BindView(R.id.crunchies)
    ImageView crunchies;
    @BindView(R.id.after_lin)
    LinearLayout afterLin;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh)
    PullToRefreshView refresh;
    @BindView(R.id.autoVerticalScrollTextView)
    AutoVerticalScrollTextView autoVerticalScrollTextView;
    @BindView(R.id.iv_search_flag)
    ImageView ivSearchFlag;

    private List<NovelType> novelTypes = new ArrayList<>();
    private List<RevolvingDoor.DataBean> revolvingDoorList;
    private ChannelRecommendAdapter channelAdapter;
    /**
     * A transformer is appended on every successful slideshow load, but only element 0 is ever
     * applied.
     */
    List<Class<? extends ViewPager.PageTransformer>> bannerTransformers = new ArrayList<>();
    /**
     * Static, so one list is shared by every instance of this fragment.
     */
    public static List<String> bannerImageUrls = new ArrayList<>();
    /**
     * The channel list currently handed to the adapter, filled from the cache or from the network
     * response.
     */
    private List<BookTypes.DataBean> bookTypes;

    private ScrollTextController scrollController;

    /**
     * Last successful slideshow response, read by OnBannerClick to resolve a tapped position. It
     * stays null until the first success.
     */
    private Slideshow slideshow;

    //初始化书城的recyclerview，已有adapter时只刷新数据
    private void setupRecyclerView(final RecyclerView recyclerView) {
        // setNewData swaps the list in the existing adapter, so the layout manager and adapter are
        // set up only on the first call.
        if (channelAdapter != null) {
            channelAdapter.setNewData(bookTypes);
        } else {
            recyclerView.setLayoutManager(new ScrollLinearLayoutManager(recyclerView.getContext()));
            channelAdapter = new ChannelRecommendAdapter(getActivity(), bookTypes);
            recyclerView.setAdapter(channelAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    //先显示数据库中的书城数据，没有时显示加载中；随后从网络加载，成功后删除旧的数据并保存新的数据。
    private void loadBookTypes() {
        // The cached root record is used only as a check that a previous network result was saved.
        BookTypes bookTypes = LitePal.findLast(BookTypes.class);
        if (bookTypes == null) {
            showLoading("加载中");
        } else {
            //1.读取本地的书城信息
            this.bookTypes = LitePal.findAll(BookTypes.DataBean.class);
            //2.按栏目名称归类书籍并显示
            List<BookTypes.DataBean.BooksBean> booksBeans = LitePal.findAll(BookTypes.DataBean.BooksBean.class);
            // Books are regrouped by comparing each channel's name with each book's tags field,
            // which onSuccess sets to the channel name before saving. A book tagged with a name
            // that no channel has is dropped, and the work grows as channels times books.
            for (int i = 0; i < this.bookTypes.size(); i++) {
                List<BookTypes.DataBean.BooksBean> bookEntries = new ArrayList<>();
                for (int j = 0; j < booksBeans.size(); j++) {
                    if (this.bookTypes.get(i).getChannel_name().equals(booksBeans.get(j).getTags())) {
                        bookEntries.add(booksBeans.get(j));
                    }
                }
                this.bookTypes.get(i).setBooks(bookEntries);
            }
            setupRecyclerView(recyclerview);
        }

        // The request runs even when cached data is already shown. The loading indicator is
        // dismissed on failure and on completion.
        NetworkManager.getInstance().loadBookTypes(new ResponseCallback<BookTypes>() {
            @Override
            public void onSuccess(BookTypes bookTypes) {
                //1.删除旧书城信息
                LitePal.deleteAll(BookTypes.class);
                LitePal.deleteAll(BookTypes.DataBean.BooksBean.class);
                LitePal.deleteAll(BookTypes.DataBean.class);
                //2.显示新的书城信息
                BookMallFragment.this.bookTypes = bookTypes.getData();
                // The screen is updated before the new data is written to the database.
                setupRecyclerView(BookMallFragment.this.recyclerview);

                //3.保存新的书城信息到数据库中
                List<BookTypes.DataBean> data = bookTypes.getData();
                for (int i = 0; i < data.size(); i++) {
                    List<BookTypes.DataBean.BooksBean> books = data.get(i).getBooks();
                    for (int j = 0; j < books.size(); j++) {
                        // Tags and type_id are written so that the cache path in loadBookTypes can
                        // regroup these books by channel name.
                        books.get(j).setTags(data.get(i).getChannel_name());
                        books.get(j).setType_id(data.get(i).getChannel_id());
                        books.get(j).save();
                    }
                    data.get(i).setBooks(books);
                    bookTypes.setData(data);
                    // Each channel is saved after its books.
                    data.get(i).save();
                }
                // Saving the root record makes findLast return non-null on the next load, which
                // enables the cache path.
                bookTypes.save();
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

    //加载书城的走马灯。
    private void loadRevolvingDoor() {
        // A new empty list is made on every call, but only the first one reaches the controller;
        // later data arrives through setData.
        revolvingDoorList = new ArrayList<>();
        // The controller and its listener are set up only on the first call and reused on refresh.
        if (scrollController == null) {
            //滚动文字的控制器，数据为RevolvingDoor类型。
            scrollController = new ScrollTextController(autoVerticalScrollTextView, revolvingDoorList);
            //设置自动滚动间隔时间
            scrollController.setScrollInterval(3000L);
            //开启自动滚动
            scrollController.startScroll();
            scrollController.setScrollTextListener(this);
        }

        NetworkManager.getInstance().loadArticle("1", new ResponseCallback<RevolvingDoor>() {
            @Override
            public void onSuccess(RevolvingDoor revolvingDoor) {
                // Scrolling is stopped while the data is replaced and then restarted. On failure
                // the previous items stay.
                scrollController.stopScroll();
                scrollController.setData(revolvingDoor.getData());
                scrollController.startScroll();
            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    //加载轮播的slideshow的方法。
    private void loadSlideshow() {
        NetworkManager.getInstance().loadBanners(new ResponseCallback<Slideshow>() {
            @Override
            public void onSuccess(Slideshow slideshow) {
                BookMallFragment.this.slideshow = slideshow;
                // This list is static and is cleared before refilling, so a refresh does not
                // append duplicates. Its order follows the slideshow data, which OnBannerClick(position)
                // indexes by the same position.
                bannerImageUrls.clear();
                for (int i = 0; i < slideshow.getData().size(); i++) {
                    bannerImageUrls.add(slideshow.getData().get(i).getImg_url());
                }
                // The banner is given the new image list and restarted on each successful load.
                banner.setImages(bannerImageUrls)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(BookMallFragment.this)
                        .start();
                // Appended on every success, so the list grows with each refresh while the banner
                // keeps using the first entry.
                bannerTransformers.add(DefaultTransformer.class);
                banner.setBannerAnimation(bannerTransformers.get(0));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("TAG", "onError: " + throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookmall_fragment;
    }

    @Override
    public void OnBannerClick(int position) {
        try {
            Intent intent;
            // click_action 1 opens the link in URLActivity, 2 opens the book's detail page, 3
            // fetches a promotion URL and opens it through ScreenUtils.openUrl, and any other
            // value ignores the tap.
            switch (slideshow.getData().get(position).getClick_action()) {
                case 1:
                    intent = new Intent(getActivity(), URLActivity.class);
                    intent.putExtra("title", slideshow.getData().get(position).getName());
                    intent.putExtra("url", slideshow.getData().get(position).getLink());
                    break;
                case 2:
                    intent = new Intent(getActivity(), NovelDetailsActivity.class);
                    intent.putExtra("book_no", slideshow.getData().get(position).getBook_no() + "");
                    break;
                case 3:
                    NetworkManager.getInstance().loadPromotion("Banner加群", new ResponseCallback<Promtion>() {
                        @Override
                        public void onSuccess(Promtion promtion) {
                            ScreenUtils.openUrl(getActivity(), promtion.getData().getUrl());
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            Toast.makeText(getActivity(), "请稍后再试！", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    // Returns early because case 3 builds no Intent and opens its page from the
                    // callback.
                    return;
                default:
                    return;
            }
            // The slide-in transition is applied only for the book detail screen.
            startActivity(intent);
            if (slideshow.getData().get(position).getClick_action() == 2)
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            // Any exception, such as a tap before the slideshow has loaded, is printed and the tap
            // is dropped.
            e.printStackTrace();
        }
    }

    //回调函数。当点击autoVerticalScrollTextView的时候会执行该回调函数。
    @Override
    public void onRevolvingDoorClick(int position, RevolvingDoor.DataBean item) {
        if (item != null) {
            try {
                Intent intent;
                // A book_no of 0 marks a link item, opened in URLActivity with its source URL; any
                // other value opens that book's detail page.
                if (item.getBook_no() == 0) {
                    intent = new Intent(getActivity(), URLActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("url", item.getSourc_url());
                } else {
                    intent = new Intent(getActivity(), NovelDetailsActivity.class);
                    intent.putExtra("book_no", item.getBook_no() + "");
                }
                startActivity(intent);
                if (item.getBook_no() != 0)
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                // After navigating, the ticker's scroll state is toggled: stopped if running,
                // otherwise started. onResume starts it again.
                if (scrollController.isScrolling()) {
                    scrollController.stopScroll();
                } else {
                    scrollController.startScroll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView(View view) {

        //首先加载书城数据。
        loadBookTypes();
        //加载slideshow
        loadSlideshow();
        //加载revolving
        loadRevolvingDoor();
    }

    @Override
    protected void initData() {
        //下拉刷新时延迟3秒后重新加载所有的数据。
        refresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading waits 3 seconds, and the spinner is cleared right after the three
                // loads are started, not when they finish.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBookTypes();
                        loadSlideshow();
                        loadRevolvingDoor();
                        refresh.setRefreshing(false);
                    }
                }, 3000L);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookMallFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BookMallFragment");
        // The controller exists only after loadRevolvingDoor has run, hence the null check.
        if (scrollController != null) {
            scrollController.startScroll();
        }
    }

    //View的onClick监听方法。
    @OnClick({R.id.view_search, R.id.Focus_lin, R.id.choiceness_lin, R.id.after_lin, R.id.recommend_lin})
    public void onViewClicked(View view) {
        try {
            Intent intent;
            switch (view.getId()) {
                case R.id.view_search:
                    intent = new Intent(getActivity(), SeekActivity.class);
                    break;
                case R.id.Focus_lin:
                    intent = new Intent(getActivity(), NovelListActivity.class);
                    intent.putExtra("name", getResources().getString(R.string.Focus));
                    // The Focus entry sends its string resource as channel_id with type "0"; the
                    // other entries send fixed ids "12", "13" and "11" with type "1".
                    intent.putExtra("channel_id", getResources().getString(R.string.Focus));
                    intent.putExtra("type", "0");
                    break;
                case R.id.choiceness_lin:
                    intent = new Intent(getActivity(), NovelListActivity.class);
                    intent.putExtra("name", getResources().getString(R.string.choiceness));
                    intent.putExtra("channel_id", "12");
                    intent.putExtra("type", "1");
                    break;
                case R.id.after_lin:
                    intent = new Intent(getActivity(), NovelListActivity.class);
                    intent.putExtra("name", getResources().getString(R.string.after));
                    intent.putExtra("type", "1");
                    intent.putExtra("channel_id", "13");
                    break;
                case R.id.recommend_lin:
                    intent = new Intent(getActivity(), NovelListActivity.class);
                    intent.putExtra("name", getResources().getString(R.string.recommend));
                    intent.putExtra("type", "1");
                    intent.putExtra("channel_id", "11");
                    break;
                default:
                    // Views not listed here return without navigating.
                    return;
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
