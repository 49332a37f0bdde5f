package com.pelraria.lib.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void loadImagePutsALocalFileIntoTheView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(8, 6));

        ImageLoader.loadImage(app, view, file.getAbsolutePath());

        Drawable drawable = null;
        for (int i = 0; i < 200 && drawable == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drawable = view.getDrawable();
            if (drawable == null) Thread.sleep(20);
        }
        assertNotNull(drawable);
        Bitmap shown = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }

    @Test
    public void animatedFormatsCacheOnlyTheSource() {
        assertEquals(DiskCacheStrategy.DATA, ImageLoader.chooseDiskCacheStrategy("a/b.gif"));
        assertEquals(DiskCacheStrategy.DATA, ImageLoader.chooseDiskCacheStrategy("a/b.webp"));
        assertEquals(DiskCacheStrategy.ALL, ImageLoader.chooseDiskCacheStrategy("a/b.png"));
        assertEquals(DiskCacheStrategy.ALL, ImageLoader.chooseDiskCacheStrategy(null));
    }
}
