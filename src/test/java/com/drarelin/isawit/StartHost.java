package com.drarelin.isawit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the program under Robolectric: the launcher activity of the
 * manifest is started (the Application from the manifest is already up), then every activity
 * the program starts in turn, while the main looper, its delayed work and the app's background
 * replies run, until no new screen comes for a while. Then it draws the screen (with the dialog on
 * top) and reads the texts on it.
 */
public final class StartHost {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the launcher and follows the program to the screen it settles on. */
    public Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = launch(launch);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            run(200);
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                top = launch(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return top;
    }

    /** Runs the main looper for ms of clock time, letting background replies arrive between steps. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The dialog shown last, when it still shows. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of the toast shown last (the app's toast layout), or null. */
    public static String toast() {
        View toast = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return toast == null ? null : ((TextView) toast.findViewById(com.pelraria.business.R.id.msg)).getText().toString();
    }

    /** The screen as a picture: the activity, and the shown dialog drawn over it, centred. */
    public static Bitmap draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    public static void writePng(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts shown on the screen, then on its dialog, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
