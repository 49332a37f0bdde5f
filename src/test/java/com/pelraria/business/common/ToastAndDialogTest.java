package com.pelraria.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.business.BizFixture;
import com.pelraria.business.R;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.common.view.dialog.CommonDialogs;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ProgressDialogFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToastAndDialogTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final CommonDialogs.DialogCallback callback = new CommonDialogs.DialogCallback() {
        @Override
        public void onConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        BizFixture.start();
        AppLifecycleManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void toastsAreSystemToastsOrDrawnOnTheCurrentActivityWhenNotificationsAreOff() {
        ToastUtil.showLong("saved");
        assertEquals("saved", text(ShadowToast.getLatestToast().getView(), R.id.msg));

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        ToastUtil.showLong("offline");
        ViewGroup content = activity.findViewById(android.R.id.content);
        View drawn = content.getChildAt(content.getChildCount() - 1);
        assertEquals("offline", text(drawn, R.id.msg));
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(-1, content.indexOfChild(drawn));
    }

    @Test
    public void commonDialogsCallBackTheirButtonsAndTheLoadingDialogAnimates() {
        CommonDialogs.showConfirm(activity, "quit?", callback).show();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("quit?", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        confirm.findViewById(R.id.tv_right).performClick();
        assertFalse(confirm.isShowing());

        CommonDialogs.showNonCancelable(activity, "again?", callback).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        CommonDialogs.showSingleButton(activity, "done", callback).show();
        Dialog single = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(single).isCancelable());
        single.findViewById(R.id.tv_right).performClick();
        assertEquals(List.of("cancel", "confirm", "cancel"), calls);

        LoadingDialog loading = ProgressDialogFactory.createWithMessage(activity, "loading");
        loading.show();
        loading.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tv_msg).getVisibility());
        assertEquals("loading", text(loading.getWindow().getDecorView(), R.id.tv_msg));
        assertTrue(((AnimationDrawable) loading.findViewById(R.id.iv_progress).getBackground()).isRunning());
    }
}
