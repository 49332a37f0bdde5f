/*
 * Receives the results the WeChat OpenSDK sends back to the app after a login authorization or a
 * mini program launch, and turns a successful authorization code into an access token. onCreate
 * and onNewIntent pass the incoming intent to the shared API object, which calls back onReq or
 * onResp. onResp sends login responses to handleAuthResponse, which on success calls
 * requestAccessToken. That method builds the token URL, fetches it on a background thread through
 * fetchAccessToken, parses the JSON reply, hands the token to LoginHelper and reports the outcome.
 * Success and failure reports are all posted to the main thread before they reach LoginManager.
 */
package com.drarelin.isawit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.app.account.config.AccountConfig;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.network.ServiceFactory;
import com.pelraria.business.network.ApiService;
import com.pelraria.business.utils.social.WxApiManager;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ThreadUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the API object is null the intent is dropped and no callback runs, so nothing in
        // this class finishes the activity on that path.
        if (WxApiManager.getInstance(this).getWxApi() != null) {
            WxApiManager.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that getIntent on the next line returns this new
        // delivery rather than the intent that first launched the activity.
        setIntent(intent);
        if (WxApiManager.getInstance(this).getWxApi() != null) {
            WxApiManager.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        }
    }


    /**
     * Exchanges an authorization code for a token without blocking the caller: ThreadUtils.execute
     * runs the network work elsewhere, so this returns at once and the outcome arrives later
     * through notifyLoginSucceeded or notifyLoginFailed(2).
     */
    public void requestAccessToken(String code) {
        final String url = AppConfig.WX_API_HOST + "/sns/oauth2/access_token" +
                "?appid=" + AccountConfig.WX_APP_ID +
                "&secret=" + AccountConfig.WX_APP_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code";
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // fetchAccessToken returns null when the call throws, which lands in the else
                // branch below as a type 2 failure.
                Response response = fetchAccessToken(url);
                if (response != null && response.body() != null) {
                    try {
                        ResponseBody body = (ResponseBody) response.body();
                        // body.string() reads the whole body in one go; a read error or JSON parse
                        // error goes to the catch and is reported as failure 2.
                        String result = body.string();
                        JSONObject object = new JSONObject(result);
                        String accessToken = object.optString("access_token");
                        // optString gives an empty string when the key is absent, so any reply
                        // without access_token, such as an error object, counts as a failed login.
                        if (accessToken.isEmpty()) {
                            notifyLoginFailed(2);
                            return;
                        }
                        // optLong gives 0 when expires_in is missing; the value is later stored as
                        // text by appending an empty string, so 7200 becomes "7200".
                        long expiresIn = object.optLong("expires_in");
                        String weixin_refresh_token = object.optString("refresh_token");
                        String openId = object.optString("openid");

                        final Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken();
                        oauth2AccessToken.setUid(openId);
                        oauth2AccessToken.setToken(accessToken);
                        oauth2AccessToken.setRefreshToken(weixin_refresh_token);
                        oauth2AccessToken.setExpiresIn(expiresIn + "");
                        // The token is handed to LoginHelper before success is signalled, so
                        // LoginManager hears of success only after handleAuthToken has returned;
                        // this call and every failure report in this method pass the same literal
                        // 2.
                        LoginHelper.handleAuthToken(WXEntryActivity.this, 2, oauth2AccessToken);
                        notifyLoginSucceeded();
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyLoginFailed(2);
                    }
                } else {
                    notifyLoginFailed(2);
                }
            }
        });
    }

    /**
     * Incoming requests are not processed; the activity simply closes.
     */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        try {
            // The casts below throw ClassCastException if a response carries one of these type
            // numbers but is another class; the catch turns any such exception into failure 1.
            switch (resp.getType()) {
                case 1: // login authorization
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    handleAuthResponse(authResp);
                    break;
                case 19: // mini program launch
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                    handleMiniProgramResponse(launchMiniProgramResp);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoginFailed(1);
        }
        // finish runs on every path, including after an exception, while a token request started
        // from handleAuthResponse keeps running on its background thread.
        finish();
    }

    /**
     * Maps the error code to an outcome: OK starts the token exchange, user cancel reports failure
     * 1, and send failure, unsupported and auth denied report failure 2. Any other code reports
     * nothing, so LoginManager gets no callback for it.
     */
    private void handleAuthResponse(SendAuth.Resp authResp) {
        if (authResp == null) {
            notifyLoginFailed(1);
            return;
        }
        switch (authResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                requestAccessToken(authResp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyLoginFailed(1);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                notifyLoginFailed(2);
                break;
            default:
                break;
        }
    }

    private void handleMiniProgramResponse(WXLaunchMiniProgram.Resp launchMiniProgramResp) {
        if (launchMiniProgramResp == null) {
            return;
        }
        String extraMsg = launchMiniProgramResp.extMsg;
    }


    /**
     * Both notify methods post to the main handler, so LoginManager callbacks run on the main
     * thread whether they come from onResp or from the token worker thread.
     */
    private void notifyLoginFailed(final int type) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().onLoginFailed(type);
            }
        });
    }

    private void notifyLoginSucceeded() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().onLoginSuccess();
            }
        });
    }


    /**
     * Executes the Retrofit call synchronously, so it must run off the main thread, as it does
     * inside requestAccessToken; any exception is printed and turned into a null return. A
     * non-null Response may still be an HTTP error, whose body() Retrofit leaves null, and the
     * caller treats that as a failure too.
     */
    private Response<ResponseBody> fetchAccessToken(String url) {
        Call<ResponseBody> serializeCall = ServiceFactory.createDefault(ApiService.class).getRawResponse(url);
        try {
            return serializeCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
