/*
 * Splash screen that decides where the app goes after launch. If the main game screen is already
 * open, it only relays a wakeup and closes. Otherwise it starts inflating the loading view in the
 * background, runs pending deferred tasks and checks the login state. A logged-in user is logged
 * in again while the activity observes AppController and waits for a login-finished event. A
 * logged-out user goes straight to navigateNext, which opens either the H5 game screen or the
 * login screen and exits.
 */
package com.pelraria.busniess.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.AsyncLayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.business.AppContext;
import com.pelraria.business.StringUtils;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.bean.AppEvent;
import com.pelraria.business.app.util.AppCommonParams;
import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.busniess.ktccy.activity.MainGameH5Activity;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.nativeh5.helper.H5CommonRequestHelper;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.welcome.helper.StartupTasks;
import com.pelraria.busniess.welcome.helper.StartupTracker;
import com.pelraria.common.task.DeferredTaskManager;
import com.pelraria.identify.manager.IdentifyManager;
import com.drarelin.isawit.R;
import com.xm.xmcommon.XmCommonSdk;

import java.util.Observable;
import java.util.Observer;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity implements Observer {
    private boolean autoLogin;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    public WelcomeActivity() {
        autoLogin = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // For logged-in users, H5 request setup runs before super.onCreate; if it throws, its
        // cache is cleared instead of letting the launch fail.
        if (AccountManager.getInstance(this).isLogin()) {
            try {
                H5CommonRequestHelper.init();
            } catch (Exception e) {
                H5CommonRequestHelper.clearCache();
            }
        }
        super.onCreate(savedInstanceState);

        // An existing game activity means the app is already running, so no loading view or login
        // is started here.
        if (ActivityStack.hasActivity(MainGameH5Activity.class.getCanonicalName())) {
            handleWakeup();
            finish();
            return;
        }

        showLoadingLayout();

        StartupTracker.record();
        XmCommonSdk.getInstance().handleBundle(savedInstanceState);
        if (DeferredTaskManager.getInstance().hasPending()) {
            DeferredTaskManager.getInstance().execute(AppContext.getContext());
        }
        checkLoginState();
    }

    private void showLoadingLayout() {
        AsyncLayoutInflater mInflater = new AsyncLayoutInflater(this);
        // The inflated view is only parked in MainGameH5Activity.loadingView for that screen to
        // use; this activity never shows it.
        mInflater.inflate(R.layout.layout_mainpage_loading, null, (view, i, viewGroup) -> storeLoadingView(view, i, viewGroup));
    }

    private static void storeLoadingView(View view, int i, ViewGroup viewGroup) {
        MainGameH5Activity.loadingView = view;
    }

    private void handleWakeup() {
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("from_key");
            // The extras are forwarded only when from_key is exactly wakeup.
            if (StringUtils.isNotEmpty(from) && "wakeup".equals(from)) {
                H5Launcher.start(this,false,getIntent().getExtras());
            }
        }
    }

    private void checkLoginState() {
        if (AppCommonParams.isLoggedIn()) {
            autoLogin = true;
            IdentifyManager.Companion.check();
            AppController.getInstance().addObserver(this);
            // With the isShare extra set, login is not started here, and the page moves on only
            // when one of the observed events arrives.
            if (!getIntent().getBooleanExtra("isShare", false)) {
                LoginHelper.login(this, null);
            }
        } else {
            navigateNext();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events 3, 2, 35 and 6 all continue navigation; other event types are ignored.
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            // 登录流程结束的事件，继续跳转
            if (event.getType() == 3 ||
                    event.getType() == 2 ||
                    event.getType() == 35 || event.getType() == 6) {
                navigateNext();
            }
        }
    }

    private void navigateNext() {
        StartupTasks.run(getApplicationContext());
        // Unregistering here stops later events from triggering navigation a second time.
        AppController.getInstance().deleteObserver(this);
        // The current AccountManager login state picks the target. The extras, or a new bundle
        // when there are none, carry autoLogin, which is true only when the logged-in path was
        // taken in checkLoginState.
        if (AccountManager.getInstance(this).isLogin()) {
            Bundle bundle = null;
            if (getIntent() != null) {
                bundle = getIntent().getExtras();
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("autoLogin",autoLogin);
            H5Launcher.start(this,true,bundle);
            exitPage(false);
        } else {
            LoginIdiomsActivity.Companion.start(this);
            exitPage(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The observer is removed again in case the activity closes before any login event
        // arrives.
        AppController.getInstance().deleteObserver(this);

        getWindow().setBackgroundDrawable(null);
    }
}
