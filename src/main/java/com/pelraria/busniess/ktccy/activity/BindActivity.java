package com.pelraria.busniess.ktccy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drarelin.isawit.R;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.binding.ThirdPartyBindPresenter;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.common.view.widget.TitleBar;

/**
 * Binding the account's sign-ins: the phone, WeChat and QQ rows show whether each is bound; a tap
 * binds (or, for WeChat and QQ, unbinds) through ThirdPartyBindPresenter.
 */
public class BindActivity extends BaseActivity implements LoginCallback {

    private ThirdPartyBindPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitelText(getString(R.string.setting_account_bind));
        titleBar.setLeftBtnOnClickListener(this::finish);
        presenter = new ThirdPartyBindPresenter(this, this);
        findViewById(R.id.rl_bind_phone).setOnClickListener(v -> {
            if (AccountManager.getInstance(this).getLoginInfo(1) == null) {
                presenter.bindPhone();
            }
        });
        findViewById(R.id.rl_bind_wechat).setOnClickListener(v -> presenter.onWeChatClicked());
        findViewById(R.id.rl_bind_qq).setOnClickListener(v -> presenter.onQqClicked());
        showStates();
    }

    private void showStates() {
        AccountManager manager = AccountManager.getInstance(this);
        showState(R.id.tv_bind_phone_state, manager.getLoginInfo(1));
        showState(R.id.tv_bind_wechat_state, manager.getLoginInfo(2));
        showState(R.id.tv_bind_qq_state, manager.getLoginInfo(3));
    }

    private void showState(int viewId, LoginInfo info) {
        ((TextView) findViewById(viewId)).setText(info == null ? R.string.bind_state_unbound
                : R.string.bind_state_bound);
    }

    @Override
    public void onBindSuccess() {
        showStates();
    }

    @Override
    public void onBindFailed() {
        showStates();
    }

    @Override
    public void onUnbindSuccess() {
        showStates();
    }

    @Override
    public void onUnbindFailed() {
        showStates();
    }
}
