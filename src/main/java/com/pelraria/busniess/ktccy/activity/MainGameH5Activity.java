package com.pelraria.busniess.ktccy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.shadow.branch.IPassGameListener;
import android.shadow.branch.RewardDialogHelper;
import android.shadow.branch.helper.PassGameAdHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.drarelin.isawit.R;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.bean.AppEvent;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;
import com.pelraria.busniess.ktccy.balance.WebResourceLoader;
import com.pelraria.busniess.loading.LoadingProgress;
import com.pelraria.busniess.nativeh5.dsbridge.JsBridgeDispatcher;
import com.pelraria.busniess.nativeh5.dsbridge.jsapi.NativeJsBridge;
import com.pelraria.common.bean.SignInConfigBean;
import com.pelraria.common.entity.ShowAdDiaEntity;
import com.pelraria.common.view.widget.dialog.SignInDialog;
import com.pelraria.lib.common.utils.GsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The main game screen: the H5 game in a web view, its JS bridge (NativeJsBridge through the
 * dispatcher), the loading screen until the page reports it is loaded, the game's files served
 * from the assets (WebResourceLoader), one dialog at a time, the pass-game ad strip and the
 * sign-in dialog with the reward dialog that follows a sign-in (event 36).
 */
public class MainGameH5Activity extends BaseActivity implements Observer {

    /** The loading screen, inflated ahead by WelcomeActivity; inflated here when not ready. */
    public static View loadingView;

    private WebView webView;
    private NativeJsBridge bridge;
    private FrameLayout loadingContainer;
    private FrameLayout passGameContainer;
    private PassGameAdHelper passGameAdHelper;
    private NativeSource mediationAd;
    private Dialog dialog;
    private int dialogType;

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_game_h5);
        webView = findViewById(R.id.web_view);
        loadingContainer = findViewById(R.id.fl_loading);
        passGameContainer = findViewById(R.id.fl_pass_game);
        showLoadingScreen();

        final WebResourceLoader resourceLoader = new WebResourceLoader();
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (resourceLoader.isResourceUrl(url)) {
                    WebResourceResponse local = resourceLoader.loadAssetResponse(MainGameH5Activity.this, url);
                    if (local != null) {
                        return local;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        bridge = new NativeJsBridge(this);
        new JsBridgeDispatcher(bridge, webView).attach();
        webView.loadUrl(gameUrl(getIntent().getExtras()));
        AppController.getInstance().addObserver(this);
    }

    /**
     * After a sign-in (event 36): its reward in the ad reward dialog; its video played from there
     * (event 37) doubles the day on the sign-in dialog.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent && ((AppEvent) arg).getType() == 37 && dialog instanceof SignInDialog) {
            ((SignInDialog) dialog).requestDoubleReward(((SignInDialog) dialog).getSignNum());
        }
        if (arg instanceof AppEvent && ((AppEvent) arg).getType() == 36 && !isInvalid()) {
            ShowAdDiaEntity reward = (ShowAdDiaEntity) ((AppEvent) arg).getData();
            try {
                JSONObject params = new JSONObject().put("position", reward.position).put("gold", reward.bonus)
                        .put("power", reward.strength).put("type", reward.type);
                new RewardDialogHelper().showDia(this, new JSONObject().put("params", params), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The game's page: <H5 host>/<h5_kantuccy_apph5>/<h5_second_params>/<game_version>/index.html. */
    private String gameUrl(Bundle extras) {
        String url = AppConfig.H5_HOST + "/" + getString(R.string.h5_kantuccy_apph5) + "/"
                + getString(R.string.h5_second_params) + "/" + getString(R.string.game_version) + "/index.html";
        boolean autoLogin = extras != null && extras.getBoolean("autoLogin", false);
        return url + "?autoLogin=" + (autoLogin ? "1" : "0");
    }

    private void showLoadingScreen() {
        View view = loadingView;
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_mainpage_loading, loadingContainer, false);
        }
        loadingView = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        loadingContainer.addView(view);
        LoadingProgress.INSTANCE.bind(this, view);
    }

    /** The page's load progress (JS loadProgress); at 100 the loading screen goes. */
    public void updateLoadProgress(int progress) {
        LoadingProgress.INSTANCE.setProgress(progress);
        LoadingProgress.INSTANCE.setText(progress + "%");
        if (progress >= 100) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /** Holds the dialog now on this screen; one that is still shown before it is closed. */
    public void setDialog(Dialog newDialog) {
        setDialogWithType(newDialog, 0);
    }

    /**
     * As setDialog; type says what the dialog is for. While the clock-error dialog (type 2) is
     * shown, no other dialog takes its place.
     */
    public void setDialogWithType(Dialog newDialog, int type) {
        if (dialogType == 2 && getDialog() != null && newDialog != null && newDialog != dialog) {
            newDialog.dismiss();
            return;
        }
        if (dialog != null && dialog != newDialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = newDialog;
        dialogType = type;
    }

    /** The dialog on this screen, or null when none is shown. */
    public Dialog getDialog() {
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The 7-day sign-in: fetches the sign config and shows the dialog (type 1: asked for by the
     * page; otherwise only when today is not signed yet).
     */
    public void checkSignIn(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AccountManager.getInstance(this).getAccountToken());
        params.put("type", String.valueOf(type));
        HttpClient.postJava(UrlConfig.OPEN_SIGN_TIP_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(AppSettings.decrypt(result));
                    JSONObject data = json.optJSONObject("data");
                    if (!"0".equals(json.optString("code")) || data == null || isInvalid()) {
                        return;
                    }
                    SignInConfigBean config = GsonUtil.fromJson(data.toString(), SignInConfigBean.class);
                    if (config == null || (type != 1 && config.getTodayIsSign())) {
                        return;
                    }
                    SignInDialog signInDialog = new SignInDialog(MainGameH5Activity.this, R.style.Dialog_Fullscreen);
                    signInDialog.bindSignInConfig(config);
                    signInDialog.show();
                    setDialog(signInDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** The pass-game ad strip at contentEnd (a share of the screen's height) for the slot. */
    public void loadAd(float contentEnd, String position, IPassGameListener listener) {
        if (passGameAdHelper == null) {
            passGameAdHelper = new PassGameAdHelper(passGameContainer);
        }
        passGameAdHelper.loadAd(this, contentEnd, position, listener);
    }

    public void dismissAd() {
        if (passGameAdHelper != null) {
            passGameAdHelper.dismiss();
        }
    }

    /** The ad now on this screen; it follows the screen's resume and end. */
    public void setMediationAd(NativeSource ad) {
        mediationAd = ad;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediationAd != null) {
            mediationAd.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        AppController.getInstance().deleteObserver(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mediationAd != null) {
            mediationAd.onDestroy();
        }
        webView.destroy();
        super.onDestroy();
    }
}
