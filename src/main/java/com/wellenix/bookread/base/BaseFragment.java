/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife and then hands
 * control to the subclass hooks, unbinding again when the view is destroyed. It also keeps one
 * lazily created loading dialog per fragment.
 */
package com.wellenix.bookread.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wellenix.bookread.utils.LoadingDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    private Unbinder unbinder;
    /**
     * 布置页面
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the returned
        // view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        this.rootView = rootView;
        // Binding happens before initView and initData, so both hooks can already use the bound
        // fields.
        unbinder = ButterKnife.bind(this,rootView);
        initView(rootView);
        initData();
        return rootView;
    }
    protected abstract void initView(View view);
    protected abstract void initData();
    public View getRootView(){
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    private LoadingDialog loadingDialog;

    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            // Created on first use from the host activity and reused for every later call.
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showWithMessage(msg, true, false);
    }
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
