/*
 * Shows a two-pane genre browser: a left list of groups and a right two-column grid where each
 * group starts with a full-width title row and then its book-type rows. Both panes and the item
 * decoration read the lists in data. These lists are first filled with placeholder rows from the
 * genre string array, then cleared and refilled when the classify-list request succeeds, after
 * which adapters and decoration are built again. Picking a left group sums the row counts of the
 * groups before it to find the right-hand row, then scrolls there. onToggle, the ToggleListener
 * handed to the decoration, updates the left highlight.
 */
package com.wellenix.bookread.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.wellenix.bookread.R;
import com.wellenix.bookread.Controller.ChapterTagDecoration;
import com.wellenix.bookread.entity.bean.ClassifyList;
import com.wellenix.bookread.entity.ui.BaseBean;
import com.wellenix.bookread.presenter.callback.ItemClickListener;
import com.wellenix.bookread.presenter.callback.ResponseCallback;
import com.wellenix.bookread.presenter.callback.ToggleListener;
import com.wellenix.bookread.presenter.network.NetworkManager;
import com.wellenix.bookread.ui.activity.NovelListActivity;
import com.wellenix.bookread.ui.activity.SeekActivity;
import com.wellenix.bookread.ui.adapter.LeftCategoryAdapter;
import com.wellenix.bookread.ui.adapter.RightCategoryAdapter;
import com.wellenix.bookread.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenreFragment extends Fragment implements View.OnClickListener, ToggleListener {
    View rootView;
    TextView statusBar;
    @BindView(R.id.view_search)
    RelativeLayout viewSearch;
    private RecyclerView leftRecycler, rightRecycler;
    private LinearLayoutManager leftLayoutManager;
    private GridLayoutManager rightLayoutManager;
    public LeftCategoryAdapter leftAdapter;
    public RightCategoryAdapter rightAdapter;
    /**
     * Flat index into data.rightList of the last right-pane scroll target; the scroll listener
     * reads it to finish a scroll that could not land on the target in one step.
     */
    private int targetPosition;
    /**
     * Set when the target lay at or past the last visible row, so scrollToPosition only brought it
     * to the bottom edge; the next scroll callback clears it and moves the row to the top.
     */
    public boolean pendingScroll = false;
    /**
     * Holds the left groups and the flat right rows; leftList[i].num is the number of right rows
     * in group i, title row included, which selectGenre relies on to find a group's first row.
     */
    private BaseBean data = new BaseBean();
    /**
     * Passed to the decoration in initAdapters; initViews sets it to this fragment.
     */
    private ToggleListener listener;
    /**
     * Kept so initAdapters can remove the previous decoration before adding a new one.
     */
    ChapterTagDecoration genreDecoration;
    Unbinder unbinder;
    private LinearLayout seekLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_genre, container, false);
        // initViews runs before ButterKnife.bind, so viewSearch is not bound yet while it runs;
        // initViews uses only views it looks up itself.
        initViews();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView, clearing viewSearch and its click
        // listener.
        unbinder.unbind();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Umeng page timing: the start in onResume and this end use the same page name so the two
        // pair up.
        MobclickAgent.onPageEnd("GenreFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GenreFragment");
    }

    private void initViews() {

        statusBar = rootView.findViewById(R.id.status_bar);
        // Sizes the status-bar spacer view to the device's status bar height.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(params);
        leftRecycler = rootView.findViewById(R.id.rv_left);
        rightRecycler = rootView.findViewById(R.id.rv_right);

        seekLayout = rootView.findViewById(R.id.seek_lin);


        // Lets the scroll listener finish a right-pane scroll that scrollRightTo could only bring
        // to the edge.
        rightRecycler.addOnScrollListener(new ScrollListener());
        leftLayoutManager = new LinearLayoutManager(getActivity());
        leftRecycler.setLayoutManager(leftLayoutManager);
        leftRecycler.setItemAnimator(new DefaultItemAnimator());
        rightLayoutManager = new GridLayoutManager(getActivity(), 2);
        rightLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take both columns and book-type rows one, so every group starts on a
                // fresh line of the grid.
                return data.rightList.get(position).isTitle ? 2 : 1;
            }
        });
        rightRecycler.setLayoutManager(rightLayoutManager);
        // Makes this fragment the ToggleListener that initAdapters hands to the decoration.
        setListener(this);
        // loadGenres fills data with placeholder rows before initAdapters binds to them; a
        // successful request rebuilds the rows and calls initAdapters again.
        loadGenres();
        initAdapters();
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    private void initAdapters() {
        leftAdapter = new LeftCategoryAdapter(getActivity(), data.leftList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap highlights the group, scrolls the right grid to its title row and centres
                // the tapped item in the left list.
                selectGenre(position, true);
                scrollLeftTo(position);
            }
        });
        leftRecycler.setAdapter(leftAdapter);

        rightAdapter = new RightCategoryAdapter(getActivity(), data.rightList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on a row's ll_city view open the novel list, passing the row title,
                // its type_id as text and a type of "2".
                switch (view.getId()) {
                    case R.id.ll_city:
                        Intent intent = new Intent(getActivity(), NovelListActivity.class);
                        intent.putExtra("name", data.rightList.get(position).title);
                        intent.putExtra("channel_id", data.rightList.get(position).type_id + "");
                        intent.putExtra("type", "2");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                }
            }
        });


        // initAdapters runs from initViews and again after each successful load; removing the old
        // decoration keeps decorations from stacking.
        if (genreDecoration != null) rightRecycler.removeItemDecoration(genreDecoration);
        genreDecoration = new ChapterTagDecoration();
        genreDecoration.setRightList(data.rightList);
        rightRecycler.addItemDecoration(genreDecoration);

        genreDecoration.setPresenter(listener);
        rightRecycler.setAdapter(rightAdapter);

    }


    /**
     * With forceScroll, the group's title row index is the sum of num for all earlier groups:
     * placeholder counts 10, 11, 12 and position 2 give 10 + 11 = 21. Without it, only the
     * decoration's selected tag changes, a string matching the tag set on that group's right rows.
     * The left highlight moves in both cases.
     */
    private void selectGenre(int position, boolean forceScroll) {
        if (forceScroll) {
            int scrollTo = 0;
            for (int i = 0; i < position; i++) {
                scrollTo += data.leftList.get(i).num;
            }
            setTargetPosition(scrollTo);
        } else {
            ChapterTagDecoration.setSelectedTag(position + "");
        }
        leftAdapter.setSelectedPosition(position);
    }

    private void loadGenres() {
        // Group i takes its display name from entry i of this array when the array has one.
        List<String> genres = Arrays.asList(this.getResources().getStringArray(R.array.genre));

        List<BaseBean.LeftBean> leftList = new ArrayList<>();
        List<BaseBean.RightBean> rightList = new ArrayList<>();
        data.leftList = leftList;
        data.rightList = rightList;
        // The callback rebuilds the same two lists in place, replacing the placeholder rows added
        // after this call.
        NetworkManager.getInstance().loadClassifyList(new ResponseCallback<ClassifyList>() {
            @Override
            public void onSuccess(ClassifyList classifyList) {
                // Clearing first drops the placeholder rows, or an earlier result, before
                // rebuilding.
                data.leftList.clear();
                data.rightList.clear();
                for (int i = 0; i < classifyList.getData().size(); i++) {
                    BaseBean.LeftBean leftBean = new BaseBean.LeftBean();
                    // The group's title row counts too, so selectGenre lands on the group's title.
                    leftBean.num = classifyList.getData().get(i).getBook_types().size() + 1;
                    leftBean.title = classifyList.getData().get(i).getName();
                    data.leftList.add(leftBean);
                    // Each category yields size + 1 right rows: a title row first, then one row
                    // per book type. The title row takes its type_id and name from book type 0, if
                    // the category has one.
                    for (int j = 0; j < classifyList.getData().get(i).getBook_types().size() + 1; j++) {
                        if (j == 0) {
                            BaseBean.RightBean rightBean = new BaseBean.RightBean();
                            if (classifyList.getData().get(i).getBook_types().size() > 0) {
                                rightBean.type_id = classifyList.getData().get(i).getBook_types().get(j).getType_id();
                                rightBean.imaage = (String) classifyList.getData().get(i).getBook_types().get(j).getIcon_url();
                            }
                            rightBean.isTitle = j == 0;
                            if (classifyList.getData().get(i).getBook_types().size() > 0)
                                rightBean.title = classifyList.getData().get(i).getBook_types().get(j).getType_name();
                            rightBean.number = classifyList.getData().get(i).getBook_count() + "";
                            // R.array.genre's name, or the category's own past its end.
                            rightBean.rightGenre = i < genres.size() ? genres.get(i) : classifyList.getData().get(i).getName();
                            rightBean.tag = String.valueOf(i);
                            data.rightList.add(rightBean);
                        } else {
                            BaseBean.RightBean rightBean = new BaseBean.RightBean();
                            // Book type j - 1, because row 0 of the group is the title row.
                            rightBean.type_id = classifyList.getData().get(i).getBook_types().get(j - 1).getType_id();
                            rightBean.imaage = (String) classifyList.getData().get(i).getBook_types().get(j - 1).getIcon_url();
                            // Here j is at least 1, so isTitle is false and the row takes one grid
                            // column.
                            rightBean.isTitle = j == 0;
                            rightBean.title = classifyList.getData().get(i).getBook_types().get(j - 1).getType_name();
                            rightBean.number = classifyList.getData().get(i).getBook_count() + "";
                            rightBean.rightGenre = i < genres.size() ? genres.get(i) : classifyList.getData().get(i).getName();
                            rightBean.tag = String.valueOf(i);
                            data.rightList.add(rightBean);
                        }

                    }
                }
                // Rebuilds adapters and decoration over the refilled lists.
                initAdapters();
            }

            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Placeholder rows: group i gets 10 + i rows, the first a title whose number is num * 100,
        // so group 0 has ten rows showing 1000 and group 1 eleven rows showing 1100.
        for (int i = 0; i < genres.size(); i++) {
            BaseBean.LeftBean left = new BaseBean.LeftBean();
            left.num = 10 + i;
            left.title = genres.get(i);
            leftList.add(left);
            for (int j = 0; j < leftList.get(i).num; j++) {
                BaseBean.RightBean right = new BaseBean.RightBean();
                right.isTitle = j == 0;
                right.title = genres.get(i);
                right.number = j == 0 ? String.valueOf(leftList.get(i).num * 100) : "";//这里根据数据而定
                // Each non-title placeholder row is named by the genre followed by its row index
                // j.
                right.rightGenre = genres.get(i) + j;
                right.tag = String.valueOf(i);
                rightList.add(right);
            }
        }
    }

    /**
     * Picks a way by where position lies against the visible rows. Above the first,
     * scrollToPosition puts it at the top. Strictly before the last, its view's top is the exact
     * distance to scroll it to the top. At or past the last, scrollToPosition leaves it at the
     * bottom edge, so pendingScroll asks the listener to finish. Example: first 5, last 12,
     * position 8 reads child 3.
     */
    private void scrollRightTo(int position) {
        int first = rightLayoutManager.findFirstVisibleItemPosition();
        int last = rightLayoutManager.findLastVisibleItemPosition();

        if (position < first) {
            rightRecycler.scrollToPosition(position);
        } else if (position < last) {
            // getChildAt counts from the first shown view, so the child index is position minus
            // first.
            int top = rightRecycler.getChildAt(position - first).getTop();
            rightRecycler.scrollBy(0, top);
        } else {
            rightRecycler.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    public void setTargetPosition(int position) {
        // Stored before scrolling because the scroll listener reads targetPosition to finish a
        // pending scroll.
        this.targetPosition = position;
        scrollRightTo(targetPosition);
    }

    @Override
    public void onToggle(int position, boolean isIndex) {
        selectGenre(position, isIndex);
        scrollLeftTo(position);
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The same completion runs whether the scroll stops or reports movement first;
            // whichever sees pendingScroll first clears it, so the other does nothing.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {

                // Cleared before scrollBy, because scrollBy scrolls again and would re-enter this
                // listener with the flag still set.
                pendingScroll = false;
                int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                // n outside the child range means the target row has no view on screen, so nothing
                // is scrolled.
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int n = targetPosition - rightLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * n must be strictly positive, so a target equal to the first position is left unscrolled, and
     * below the child count so getChildAt has a view to read. A target outside the shown rows is
     * scrolled into view.
     */
    public void scrollLeftTo(int position) {
        int n = position - leftLayoutManager.findFirstVisibleItemPosition();
        if (n > 0 && n < leftLayoutManager.getChildCount()) {
            // Subtracting half the list height leaves the item's top at the middle: height 1000
            // and top 700 scroll by 200, so the top ends at 500.
            int top = leftRecycler.getChildAt(position - leftLayoutManager.findFirstVisibleItemPosition()).getTop() - leftRecycler.getHeight() / 2;
            leftRecycler.smoothScrollBy(0, top);//改变高亮后滚动到中间的位置
        } else if (n < 0 || n >= leftLayoutManager.getChildCount()) {
            leftRecycler.smoothScrollToPosition(position);
        }
    }

    @OnClick(R.id.view_search)
    public void onViewClicked() {
        // Opens the search screen; GenreFragment_ViewBinding routes view_search clicks here.
        Intent intent = new Intent(getActivity(), SeekActivity.class);
        getActivity().startActivity(intent);
    }
}
