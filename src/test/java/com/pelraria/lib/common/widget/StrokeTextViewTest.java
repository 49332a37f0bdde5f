package com.pelraria.lib.common.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeTextViewTest {

    @Test
    public void drawsTheOutlineColourAroundTheText() {
        StrokeTextView view = new StrokeTextView(RuntimeEnvironment.getApplication());
        view.setText("WWW");
        view.setTextSize(40);
        view.setTextColor(Color.WHITE);
        view.setShaderColor(Color.BLUE);
        view.setShaderWidth(8);
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 400, 400);

        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        boolean outline = false;
        boolean fill = false;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                int pixel = bitmap.getPixel(x, y);
                outline |= pixel == Color.BLUE;
                fill |= pixel == Color.WHITE;
            }
        }
        assertTrue("outline colour drawn", outline);
        assertTrue("text colour drawn over it", fill);
    }
}
