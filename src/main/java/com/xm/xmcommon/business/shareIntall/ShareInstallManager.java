/*
 * Stores and reports share-install attribution data received as a JSON message on the app's first
 * open. processInstallData parses the message and saves the invite code, source, batch id and raw
 * message in ConfigStore. It then hands the batch id and qqid to the uploader and clears the
 * clipboard. A successful upload sets an already-uploaded flag and passes the qqid to
 * CommonParams. uploadPendingData retries from the saved message while that flag is unset, and
 * saveInstallInfo records data as already reported without uploading it.
 */
package com.xm.xmcommon.business.shareIntall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xm.xmcommon.CommonParams;
import com.xm.xmcommon.business.prefs.ConfigStore;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmcommon.util.StringUtils;

import org.json.JSONObject;

/**
 *
 * 渠道分享安装
 */

public class ShareInstallManager {

    private static final String KEY_INVITE_CODE = "share_install_invite_code";
    private static final String KEY_INSTALL_FROM = "share_install_from";
    private static final String KEY_INSTALL_BATCHID = "share_install_batchid";
    private static final String KEY_INSTALL_CUSTOMER_DATA = "share_install_customer_data";
    /**
     * KEY_INSTALL_CUSTOMER_DATA holds the whole JSON and drives isInstallDataEmpty and
     * uploadPendingData, while this flag stops repeat uploads.
     */
    private static final String KEY_INSTALL_LOG_ALREADY_UPLOAD = "share_install_log_already_upload";

    /**
     * While null, uploads are skipped without notice and the data stays pending for
     * uploadPendingData.
     */
    private static ShareInstallUploader uploader;

    /**
     * 处理安装数据： 存储并上报
     */
    public static void processInstallData(Context context, String message){
        if (context == null)return;
        // Only the first open is processed, so later launches ignore any message.
        if (TextUtils.isEmpty(message) || !AppContext.isFirstOpen())return;
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Parsing with JSONObject first rejects malformed text, which throws into the catch,
            // and an empty object such as {} before Gson runs.
            if (jsonObject.length()<= 0)return;
            XMShareInstallInfo data = new Gson().fromJson(message, XMShareInstallInfo.class);
            if (data == null)return;
            // Without a qqid nothing is stored, uploaded or cleared.
            if (TextUtils.isEmpty(data.getQqid()))return;

            //存储邀请码
            ConfigStore.getStore().saveStringSync(KEY_INVITE_CODE, data.getInvite_code());
            ConfigStore.getStore().saveStringSync(KEY_INSTALL_FROM, data.getFrom());
            ConfigStore.getStore().saveStringSync(KEY_INSTALL_BATCHID, data.getInstallbatchid());
            // The raw message is kept so that uploadPendingData can rebuild the same object later.
            ConfigStore.getStore().saveStringSync(KEY_INSTALL_CUSTOMER_DATA, message);

            //上报qid
            uploadInstallInfo(data);
            // The clipboard is cleared only after storing and starting the upload; an exception in
            // any earlier step skips it.
            copyToClipboard(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置安装数据的上传器
     */
    public static void setUploader(ShareInstallUploader shareInstallUploader){
        uploader = shareInstallUploader;
    }

    /**
     * 尝试上传未成功的数据
     */
    public static void uploadPendingData(){
        // There is nothing to retry when no message was saved or the uploaded flag is already
        // true.
        String message = ConfigStore.getStore().getString(KEY_INSTALL_CUSTOMER_DATA, "");
        if (TextUtils.isEmpty(message))return;
        boolean hasUpload = ConfigStore.getStore().getBoolean(KEY_INSTALL_LOG_ALREADY_UPLOAD, false);
        if (hasUpload)return;
        try {
            XMShareInstallInfo data = new Gson().fromJson(message, XMShareInstallInfo.class);
            uploadInstallInfo(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 清除注册数据暂存
     */
    public static void clearInviteInfo(){
        // Only the invite code and source are cleared; the batch id, raw data and uploaded flag
        // stay, so isInstallDataEmpty still returns false.
        ConfigStore.getStore().saveStringSync(KEY_INVITE_CODE, null);
        ConfigStore.getStore().saveStringSync(KEY_INSTALL_FROM, null);
    }

    /**
     * 上传数据
     */
    private static void uploadInstallInfo(XMShareInstallInfo info){
        if (info == null)return;
        if (uploader == null)return;

        String batchId = info.getInstallbatchid();
        final String qqid = info.getQqid();
        // The callback has no failure path: if onUploaded is never called, the flag stays false
        // and uploadPendingData will try again.
        uploader.upload(batchId, qqid, new ShareInstallUploader.UploadCallback() {
            @Override
            public void onUploaded() {
                ConfigStore.getStore().saveBoolean(KEY_INSTALL_LOG_ALREADY_UPLOAD, true);
                CommonParams.setCleanQid(qqid);
            }
        });
    }

    /**
     * 清空剪切板
     */
    private static void copyToClipboard(Context context) {
        // Replaces the primary clip with an empty plain-text entry; a failure such as a missing
        // clipboard service is caught and only logged.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", "");
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接保存以上报的渠道安装信息
     */
    public static void saveInstallInfo(XMShareInstallInfo info){
        // Serializes the object with Gson instead of keeping a raw message. It sets the uploaded
        // flag, so uploadPendingData never sends this data.
        if (info == null)return;
        try {
            String json = new Gson().toJson(info);
            ConfigStore.getStore().saveStringSync(KEY_INVITE_CODE, info.getInvite_code());
            ConfigStore.getStore().saveStringSync(KEY_INSTALL_FROM, info.getFrom());
            ConfigStore.getStore().saveStringSync(KEY_INSTALL_BATCHID, info.getInstallbatchid());
            ConfigStore.getStore().saveStringSync(KEY_INSTALL_CUSTOMER_DATA, json);
            //标记为已上报
            ConfigStore.getStore().saveBoolean(KEY_INSTALL_LOG_ALREADY_UPLOAD, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 渠道安装数据是否为空
     */
    public static boolean isInstallDataEmpty(){
        // Looks only at the raw message key, so clearInviteInfo alone does not make this return
        // true.
        return StringUtils.isEmptyOrNull(ConfigStore.getStore().getString(KEY_INSTALL_CUSTOMER_DATA, ""));
    }
}
