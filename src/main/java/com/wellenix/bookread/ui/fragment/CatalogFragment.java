/*
 * Shows the chapter list of the book held by the PageFactory singleton and highlights the current
 * chapter. On a tap it moves the reader to that chapter's start position and closes the host
 * activity. The list is copied into catalogueList in initView, so list positions and adapter rows
 * share the same indexes.
 */
package com.wellenix.bookread.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseFragment;
import com.wellenix.bookread.db.BookCatalogue;
import com.wellenix.bookread.ui.adapter.CatalogAdapter;
import com.wellenix.bookread.utils.PageFactory;

import java.util.ArrayList;

/**
 * 目录
 */
public class CatalogFragment extends BaseFragment {
    public final static String ARGUMENT_KEY = "argument";
    @BindView(R.id.lv_catalogue)
    ListView lv_catalogue;

    ArrayList<BookCatalogue> catalogueList = new ArrayList<>();
    private PageFactory pageFactory;



    /**
     * Creates the fragment with the book path stored in its arguments under ARGUMENT_KEY.
     */
    public static CatalogFragment newInstance(String bookpath) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_KEY, bookpath);

        CatalogFragment fragment = new CatalogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    protected void initView(View rootView) {
        pageFactory = PageFactory.getInstance();
        // Copying into the field gives the click listener a list it can index by position.
        catalogueList.addAll(pageFactory.getDirectoryList());
        CatalogAdapter catalogAdapter = new CatalogAdapter(getContext(), catalogueList);
        catalogAdapter.setCurrentChapter(pageFactory.getCurrentChapter());
        lv_catalogue.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        lv_catalogue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is applied to PageFactory before the host activity finishes.
                pageFactory.jumpToPosition(catalogueList.get(position).getBookCatalogueStartPos());
                getActivity().finish();
            }
        });
    }




    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CatalogFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CatalogFragment");
    }

}
