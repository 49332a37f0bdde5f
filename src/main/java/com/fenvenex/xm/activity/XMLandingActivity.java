/*
 * Shows an ad's click URL in a WebView inside a title-bar screen, with the ad handed over through
 * a static slot before launch. setPendingAd fills the slot, onCreate takes it and clears it, and
 * initViews builds the views and loads the page. Link ads also get a LandingTracker that is told
 * about create, stop and destroy. While the page runs, the WebViewClient sends non-web URLs to
 * tracking or external apps, and the chrome client drives the progress bar. The download listener
 * hands files to AdSdkManager. onDestroy blanks and destroys the WebView.
 */
package com.fenvenex.xm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.ad.AdSdkManager;
import com.fenvenex.xm.ad.LinkAd;
import com.fenvenex.xm.util.UrlUtils;
import com.fenvenex.xm.report.LandingTracker;
import com.fenvenex.xm.report.WebLinkHelper;
import com.fenvenex.xm.view.XMWebView;

public class XMLandingActivity extends Activity {

    /**
     * A one-shot handoff slot, static because the Intent carries no ad. It must be set before the
     * activity starts, and it is emptied either when onCreate consumes it or when the delayed task
     * in setPendingAd runs.
     */
    private static AdBase pendingAd; //开启界面之前设置广告信息

    private TextView titleView;
    private ImageView backButton;
    private XMWebView webView;
    private ProgressBar progressBar;
    private LinearLayout webContainer;

    private LandingTracker tracker;

    private AdBase ad;

    /**
     * Stores the ad and schedules a task through AdSdkManager.runDelayed, with a delay of 3000,
     * that empties the slot again. If the activity is not created before then, onCreate finds null
     * and finishes.
     */
    public static void setPendingAd(AdBase ad) {
        pendingAd = ad;
        AdSdkManager.getInstance().runDelayed(new Runnable() {
            @Override
            public void run() {
                pendingAd = null;
            }
        }, 3000);
    }

    /**
     * With no pending ad the method finishes the activity and returns before setContentView, so
     * every view field remains null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up, clearing the translucent flag and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect. This runs
        // before the pending-ad check, so the bar is coloured even for an activity that finishes
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(DelegatingHostEnvironment.getInstance().getColorValue(XMLandingActivity.this, R.color.xm_feed_statusbar_color));
        }

        if (pendingAd == null) {
            finish();
            return;
        }

        setContentView(R.layout.xm_activity_landing);
        // Copying and then clearing the slot makes each setPendingAd serve a single launch. A
        // second launch without a new call finishes immediately.
        ad = pendingAd;
        pendingAd = null;
        initViews();
        // The tracker is built only for LinkAd. Every later tracker call is guarded by tracker !=
        // null, so the casts to LinkAd in onStop and onDestroy only run when ad really is a
        // LinkAd.
        if (ad instanceof LinkAd) {
            tracker = new LandingTracker((LinkAd) ad);
            tracker.onCreated(this, (LinkAd) ad);
        }
    }

    /**
     * Order matters here. webContainer and progressBar must be assigned before initWebView,
     * because it adds the WebView to the container and the chrome client writes to the progress
     * bar.
     */
    private void initViews() {
        initBackButton();

        titleView = ((TextView) findViewById(R.id.tv_title));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.xm_title_bar).setElevation(5);
        }

        webContainer = (LinearLayout) findViewById(R.id.xm_web_container);
        progressBar = (ProgressBar) findViewById(R.id.xm_progress_bar);
        initWebView();

        // With no network, nothing is loaded and the title keeps its layout text. A toast is
        // shown, but the activity stays open with an empty WebView.
        if (UrlUtils.isNetworkAvailable(this)) {
            webView.loadUrl(ad.getClickUrl());
            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleView.setText(ad.getTitle());
            }
        } else {
            showLoadError(R.string.xm_feed_load_network_error_not_available);
        }
    }

    private void showLoadError(@StringRes int errorRes) {
        String toastText = getString(errorRes);
        DelegatingHostEnvironment.getInstance().showToast(this, toastText, Toast.LENGTH_SHORT);
    }

    /**
     * The WebView is created in code and attached to webContainer. It uses full-size layout params
     * and no HTTP cache, with DOM storage and databases enabled and a wide viewport fitted to the
     * screen.
     */
    private void initWebView() {
        webView = new XMWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.init();

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // Per DownloadListener, s is the file URL. A download-app ad ignores it and downloads the
        // ad itself. Any other ad wraps s in a fresh LinkAd so the same download path can be used.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                if (ad.isDownloadApp()) {
                    AdSdkManager.getInstance().startDownload(ad);
                } else {
                    LinkAd linkAd = new LinkAd();
                    linkAd.setUrl(s);
                    AdSdkManager.getInstance().startDownload(linkAd);
                }
            }
        });

        webContainer.addView(webView);

        // The user agent is the WebView default with a suffix added by
        // WebLinkHelper.appendSignSuffix. It is set before any loadUrl call in initViews, so every
        // request carries it.
        String originUserAgent = webView.getSettings().getUserAgentString();
        String userAgent = WebLinkHelper.appendSignSuffix(originUserAgent);
        webView.getSettings().setUserAgentString(userAgent);
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.xm_title_bar_back_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        if (tracker != null) {
            tracker.onStopped(this, (LinkAd) ad);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // WebView history is walked back first, and the activity closes only when there is no page
        // to return to. The null check covers an activity that finished in onCreate or whose
        // WebView was already released.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The tracker hears onDestroyed before the WebView is torn down.
        if (tracker != null) {
            tracker.onDestroyed(this, (LinkAd) ad);
        }
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Assigned in a field initializer, so it exists before onCreate calls initWebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-web URLs always return true, so the WebView never tries to load them itself.
            // They first go to WebLinkHelper's tracking handler, then, for app schemes that some
            // activity can resolve, to an external ACTION_VIEW activity in a new task. A failed
            // launch is ignored. Web URLs fall through to the default behaviour, and the WebView
            // loads them.
            if (!UrlUtils.isWebUrl(url)) {
                if (ad instanceof LinkAd && WebLinkHelper.handleTrackingUrl(url, (LinkAd) ad)) {
                    return true;
                }

                if (!TextUtils.isEmpty(url) && UrlUtils.isAppScheme(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (UrlUtils.canHandleIntent(XMLandingActivity.this, intent)) {
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }

                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the page load on any certificate error instead of
            // proceeding.
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the value; for example, 40 shows a bar at 40. At 100 it is
            // hidden and reset to 0, so the next page starts from an empty bar.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    };

    /**
     * Loading about:blank before destroy stops the current page. Setting the field to null makes
     * later calls and onBackPressed skip the WebView. Any exception during release is ignored.
     */
    public void releaseWebView() {
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }
}
