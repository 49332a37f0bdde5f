package com.pelraria.business.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.pelraria.business.BizFixture;
import com.pelraria.business.app.base.AppLifecycleManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.bean.AppEvent;
import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.app.manager.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class EventsAndActivitiesTest {

    @Test
    public void eventsReachObserversAndActivitiesAreStackedFromTheirLifecycle() throws Exception {
        BizFixture.start();
        List<Integer> seen = new ArrayList<>();
        Observer observer = (o, arg) -> seen.add(((AppEvent) arg).getType());
        AppController.getInstance().addObserver(observer);
        AppController.getInstance().publishState(35);
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        AppController.getInstance().deleteObserver(observer);
        assertEquals(List.of(35), seen);

        AppLifecycleManager.init(RuntimeEnvironment.getApplication());
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity base = page.get();
        assertSame(base, ActivityStack.getTopActivity());
        assertSame(first, ActivityStack.getPreviousActivity());
        assertTrue(AppLifecycleManager.isForeground());

        base.showLoading(true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        base.hideLoading();
        assertFalse(loading.isShowing());
        assertFalse(base.isInvalid());
        base.exitPage(false);
        assertTrue(base.isInvalid());
        page.pause().stop().destroy();
        assertSame(first, ActivityStack.getTopActivity());
        assertNull(ActivityStack.getPreviousActivity());
    }
}
