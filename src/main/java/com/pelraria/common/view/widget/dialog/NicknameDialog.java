package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.drarelin.isawit.R;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.bean.AppEvent;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.encrypt.AppSettings;
import com.pelraria.business.network.HttpCallback;
import com.pelraria.business.network.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Changing the nickname: a random one can be fetched; the chosen one is sent to the account
 * server and saved. The end is published as event 42 with 0 (changed) or -1 (failed), and a
 * change also as event 12 (profile changed).
 */
public class NicknameDialog extends Dialog {

    private final int type;
    private EditText nicknameEdit;

    /** @param type 1: opened from the H5 page, which may close it; otherwise it must be answered */
    public NicknameDialog(Activity activity, int theme, int type) {
        super(activity, theme);
        this.type = type;
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_nickname, null);
        setContentView(root);
        nicknameEdit = root.findViewById(R.id.et_nickname);
        nicknameEdit.setText(AccountManager.getInstance(activity).getNickname());
        root.findViewById(R.id.tv_nickname_random).setOnClickListener(v -> requestRandom());
        root.findViewById(R.id.tv_nickname_confirm).setOnClickListener(v -> submit());
        setCancelable(type == 1);
    }

    private void requestRandom() {
        post(UrlConfig.RANDOM_NICKNAME_URL, new HashMap<>(), data -> nicknameEdit.setText(data.optString("nickname")), null);
    }

    private void submit() {
        final String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showLong("请输入昵称");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        post(UrlConfig.UPDATE_NICKNAME_URL, params, data -> {
            AccountManager manager = AccountManager.getInstance(getContext());
            AccountInfo account = manager.getAccountInfo();
            account.nickname = nickname;
            manager.setAccountInfo(account);
            AppController.getInstance().publishState(12);
            publishResult(0);
            dismiss();
        }, () -> publishResult(-1));
    }

    private void publishResult(int result) {
        AppEvent event = new AppEvent();
        event.setType(42);
        event.setData(result);
        AppController.getInstance().publish(event);
    }

    private interface Done {
        void on(JSONObject data);
    }

    private void post(String url, Map<String, String> params, final Done done, final Runnable failed) {
        params.put("lt", AccountManager.getInstance(getContext()).getAccountToken());
        HttpClient.postJava(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(AppSettings.decrypt(result));
                    if ("0".equals(json.optString("code"))) {
                        JSONObject data = json.optJSONObject("data");
                        done.on(data == null ? new JSONObject() : data);
                        return;
                    }
                    ToastUtil.showLong(json.optString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (failed != null) {
                    failed.run();
                }
            }

            @Override
            public void onFailure(String message) {
                if (failed != null) {
                    failed.run();
                }
            }
        });
    }
}
