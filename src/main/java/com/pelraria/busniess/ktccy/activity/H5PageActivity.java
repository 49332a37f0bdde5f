package com.pelraria.busniess.ktccy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarelin.isawit.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeDispatcher;
import com.pelraria.busniess.nativeh5.dsbridge.jsapi.NativeJsBridge;
import com.pelraria.common.view.widget.TitleBar;

/**
 * A plain H5 page (agreements, withdraw, invite, help): the page, with or without the title bar
 * (showing the page's title and a back button), and the JS bridge. Back goes back in the page
 * first when useDefaultBack (the default) is set.
 */
public class H5PageActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_NAV_BAR = "showNavBar";
    public static final String EXTRA_USE_DEFAULT_BACK = "useDefaultBack";

    private WebView webView;
    private NativeJsBridge bridge;
    private boolean useDefaultBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_page);
        Intent intent = getIntent();
        useDefaultBack = intent.getBooleanExtra(EXTRA_USE_DEFAULT_BACK, true);
        final TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_NAV_BAR, true) ? View.VISIBLE : View.GONE);
        titleBar.setLeftBtnOnClickListener(this::onBackPressed);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitelText(title);
            }
        });
        bridge = new NativeJsBridge(this);
        new JsBridgeDispatcher(bridge, webView).attach();
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (useDefaultBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
