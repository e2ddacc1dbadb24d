/*
 * Shows a web page inside a WebView, with the page title in the header and a thin progress bar.
 * The title and url extras are read in getActivity, and initViews uses them to configure and load
 * the page. The WebChromeClient posts load progress to a Handler, which shows and updates the bar
 * and then hides it shortly after the page reaches 100 percent.
 */
package com.wellenix.bookread.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.base.BaseActivity;
import com.wellenix.bookread.utils.ScreenUtils;

public class URLActivity extends BaseActivity {

    @BindView(R.id.finish_head)
    ImageView finishHead;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.news_webview)
    WebView mWebView;
    @BindView(R.id.mProgressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.Url_seekStatus_Bar)
    TextView UrlSeekStatusBar;
    /**
     * Starts empty and is replaced by the title extra, which is null when that extra is absent.
     */
    private String title = "";
    private String url;
    /**
     * Message codes for handler: progressMessage carries the percentage in arg1, and
     * hideProgressMessage hides the bar.
     */
    public static final int progressMessage = 1;
    public static final int hideProgressMessage = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case progressMessage:
                    mProgressbar.setProgress(msg.arg1);
                    if (mProgressbar.getVisibility() != View.VISIBLE) {
                        mProgressbar.setVisibility(View.VISIBLE);
                    }
                    break;
                case hideProgressMessage:
                    mProgressbar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected Activity getActivity() {
        // The extras are read here rather than in initViews, so this method must run before
        // initViews loads url.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_url;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initViews() {
        try {
            headTitle.setText(title);
            WebSettings settings = mWebView.getSettings();
            settings.setSupportZoom(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            settings.setBuiltInZoomControls(false);
            // Every load goes to the network instead of the cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//WebView中使用系统内置WebViewClient加载含有Https资源的页面时候，WebView默认是不支持加载Https和Http混合内容
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load, so such a page is not shown.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links open in this WebView rather than in an external browser; returning
                    // true marks the URL as handled.
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Sends newProgress as arg1 for every change; for example, 35 sets the bar to
                    // 35 and makes it visible.
                    handler.obtainMessage(progressMessage, newProgress, 0).sendToTarget();
                    if (newProgress == 100) {
                        // The bar is hidden 800 ms after reaching 100, so the full bar stays
                        // visible briefly.
                        handler.sendEmptyMessageDelayed(hideProgressMessage, 800);
                    }
                }
            });
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        // Sizes the placeholder to the status bar height so the header sits below the status bar.
        ViewGroup.LayoutParams layoutParams = UrlSeekStatusBar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        UrlSeekStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void initPresenter() {
        // The back icon closes the page.
        finishHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
