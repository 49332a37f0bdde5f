package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarelin.isawit.R;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.share.ShareParams;
import com.pelraria.business.share.ShareSender;
import com.pelraria.common.bean.ShareDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The invite pictures to share: one at a time (a tap shows the next), shared to a WeChat chat or
 * to Moments.
 */
public class InviteShareDialog extends Dialog {

    private final Activity activity;
    private final ArrayList<ShareDataBean> shareData;
    private int current;
    private final ImageView picture;

    private InviteShareDialog(Activity activity, ArrayList<ShareDataBean> shareData) {
        super(activity, R.style.WeslyBlackDialog);
        this.activity = activity;
        this.shareData = shareData;
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_share, null);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picture = root.findViewById(R.id.iv_share_picture);
        picture.setOnClickListener(v -> showPicture(current + 1));
        root.findViewById(R.id.tv_share_wechat).setOnClickListener(v -> share("weChat"));
        root.findViewById(R.id.tv_share_moments).setOnClickListener(v -> share("moments"));
        root.findViewById(R.id.iv_share_close).setOnClickListener(v -> dismiss());
        showPicture(0);
    }

    private void showPicture(int index) {
        if (shareData.isEmpty()) {
            return;
        }
        current = index % shareData.size();
        picture.setImageBitmap(shareData.get(current).getShareBitmap());
    }

    private void share(String platform) {
        Bitmap bitmap = shareData.isEmpty() ? null : shareData.get(current).getShareBitmap();
        File file = new File(activity.getCacheDir(), "invite_share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ToastUtil.showLongResId(R.string.share_fail);
            return;
        }
        ShareParams params = new ShareParams();
        params.setImageFile(file);
        params.setShareType(2);
        if (!new ShareSender().shareImage(activity, params, platform)) {
            ToastUtil.showLongResId(R.string.share_fail);
        }
        dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private ArrayList<ShareDataBean> shareData = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The pictures; from is the page the invite comes from (kept in the shared link already). */
        public InviteShareDialog setShareData(ArrayList<ShareDataBean> data, String from) {
            shareData = data;
            return new InviteShareDialog(activity, shareData);
        }
    }
}
