/*
 * Wires a BookMallFragment's widgets and click handling to its inflated layout through
 * Butterknife's Unbinder contract. The constructor looks up each required view by id, stores it in
 * the fragment's fields, and sends clicks on five containers to the fragment's one onViewClicked
 * method. unbind reverses all of that. It may run only once per instance; afterwards the fragment
 * fields and the kept click views are all null.
 */
package com.wellenix.bookread.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.view.AutoVerticalScrollTextView;
import com.yalantis.phoenix.PullToRefreshView;
import com.youth.banner.Banner;

public class BookMallFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment. The constructor sets it and unbind nulls it, and unbind treats null as the
     * already-unbound marker.
     */
    private BookMallFragment fragment;
    /**
     * These references exist so unbind can detach the click listeners. unbind clears the
     * fragment's own fields first, so these are the only handles left to the clickable views.
     */
    private View focusLinView;
    private View choicenessLinView;
    private View afterLinView;
    private View recommendLinView;
    private View seekLinView;

    @UiThread
    public BookMallFragment_ViewBinding(final BookMallFragment fragment, View view) {
        this.fragment = fragment;
        fragment.recyclerview = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        fragment.refresh = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refresh'", PullToRefreshView.class);
        fragment.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", Banner.class);
        // Clickable views are first fetched untyped, so the same View can be cast for the field
        // and also kept for listener removal.
        View focusLin = Utils.findRequiredView(view, R.id.Focus_lin, "field 'FocusLin' and method 'onViewClicked'");
        fragment.FocusLin = Utils.castView(focusLin, R.id.Focus_lin, "field 'FocusLin'", LinearLayout.class);
        focusLinView = focusLin;
        // The debouncing listener drops a click that arrives too soon after another, so a quick
        // double tap reaches onViewClicked once. The handler receives the clicked view, which lets
        // one method serve all five containers.
        focusLin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onViewClicked(clicked);
            }
        });

        View choicenessLin = Utils.findRequiredView(view, R.id.choiceness_lin, "field 'choicenessLin' and method 'onViewClicked'");
        fragment.choicenessLin = Utils.castView(choicenessLin, R.id.choiceness_lin, "field 'choicenessLin'", LinearLayout.class);
        choicenessLinView = choicenessLin;
        choicenessLin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onViewClicked(clicked);
            }
        });
        View afterLin = Utils.findRequiredView(view, R.id.after_lin, "field 'afterLin' and method 'onViewClicked'");
        fragment.afterLin = Utils.castView(afterLin, R.id.after_lin, "field 'afterLin'", LinearLayout.class);
        afterLinView = afterLin;
        afterLin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onViewClicked(clicked);
            }
        });
        View recommendLin = Utils.findRequiredView(view, R.id.recommend_lin, "field 'recommendLin' and method 'onViewClicked'");
        fragment.recommendLin = Utils.castView(recommendLin, R.id.recommend_lin, "field 'recommendLin'", LinearLayout.class);
        recommendLinView = recommendLin;
        recommendLin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onViewClicked(clicked);
            }
        });
        fragment.autoVerticalScrollTextView = Utils.findRequiredViewAsType(view, R.id.autoVerticalScrollTextView, "field 'autoVerticalScrollTextView'", AutoVerticalScrollTextView.class);
        // The container with id view_search goes into the fragment's seekLin field. It is the
        // fifth view that shares onViewClicked.
        View view_search = Utils.findRequiredView(view, R.id.view_search, "field 'seekLin' and method 'onViewClicked'");
        fragment.seekLin = Utils.castView(view_search, R.id.view_search, "field 'seekLin'", RelativeLayout.class);
        seekLinView = view_search;
        view_search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onViewClicked(clicked);
            }
        });
        fragment.ivSearchFlag = Utils.findRequiredViewAsType(view, R.id.iv_search_flag, "field 'ivSearchFlag'", ImageView.class);


        // These four images are bound for display only. They get no listener, so unbind has
        // nothing to detach for them.
        fragment.crunchies = Utils.findRequiredViewAsType(view, R.id.crunchies, "field 'crunchies'", ImageView.class);
        fragment.handpick = Utils.findRequiredViewAsType(view, R.id.handpick, "field 'handpick'", ImageView.class);
        fragment.afterCompletingThis = Utils.findRequiredViewAsType(view, R.id.after_completing_this, "field 'afterCompletingThis'", ImageView.class);
        fragment.recommend = Utils.findRequiredViewAsType(view, R.id.recommend, "field 'recommend'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the fragment and then nulling it means a second unbind call hits the check below
        // and throws instead of clearing twice.
        BookMallFragment target = fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        // Clearing every fragment field lets the fragment outlive its view hierarchy without
        // holding on to the widgets.
        target.recyclerview = null;
        target.refresh = null;
        target.banner = null;


        target.FocusLin = null;
        target.choicenessLin = null;
        target.afterLin = null;
        target.recommendLin = null;
        target.autoVerticalScrollTextView = null;
        target.seekLin = null;
        target.ivSearchFlag = null;


        target.crunchies = null;
        target.handpick = null;
        target.afterCompletingThis = null;
        target.recommend = null;

        // Each anonymous listener captures the fragment, so leaving the listeners in place would
        // keep the fragment reachable from these views.
        focusLinView.setOnClickListener(null);
        focusLinView = null;
        choicenessLinView.setOnClickListener(null);
        choicenessLinView = null;
        afterLinView.setOnClickListener(null);
        afterLinView = null;
        recommendLinView.setOnClickListener(null);
        recommendLinView = null;
        seekLinView.setOnClickListener(null);
        seekLinView = null;
    }
}
