package com.pelraria.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.drarelin.isawit.R;
import com.fenvenex.shadow.widget.WidgetsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The user centre's and settings' widgets, drawn into a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) < 16);
        }
    }

    @Test
    public void theInnerShadowFadesInwardFromEveryEdgeButTheSideNamed() {
        InnerShadowView view = new InnerShadowView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.startColor, "#FFFF0000").addAttribute(R.attr.endColor, "#00FF0000")
                .addAttribute(R.attr.shadowThickness, "20px").addAttribute(R.attr.shadowSide, "top").build());
        view.setBackgroundColor(Color.WHITE);
        Bitmap b = WidgetsTest.draw(view, 100, 100);

        assertNear(Color.RED, b.getPixel(0, 50));
        assertNear(Color.RED, b.getPixel(99, 50));
        assertNear(Color.RED, b.getPixel(50, 99));
        assertEquals("the top is left undrawn", Color.WHITE, b.getPixel(50, 0));
        assertEquals(Color.WHITE, b.getPixel(50, 50));
        int halfway = b.getPixel(10, 50);
        assertTrue(Color.green(halfway) > 60 && Color.green(halfway) < 200);
    }

    @Test
    public void theShadowLayoutDrawsAWhiteRoundedCardInsetByItsRadiusOnItsBackground() {
        ShadowLinearLayout layout = new ShadowLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shadowBackgroundColor, "#FF0000FF").addAttribute(R.attr.shadowColor, "#FF000000")
                .addAttribute(R.attr.shadowCornerRadius, "10px").build());
        Bitmap b = WidgetsTest.draw(layout, 100, 80);

        assertEquals(10, layout.getPaddingLeft());
        assertEquals(Color.BLUE, b.getPixel(1, 1));
        assertEquals(Color.WHITE, b.getPixel(50, 40));
        // the shadow falls 5px right and down, outside the card
        int shadow = b.getPixel(95, 74);
        assertTrue(Color.blue(shadow) < 255 && Color.red(shadow) == Color.green(shadow));
    }

    @Test
    public void theTitleBarShowsItsTitleOnItsBackgroundAndItsLeftButtonCalls() {
        TitleBar bar = new TitleBar(activity);
        bar.setTitelText("设置");
        bar.setBackgroundColor(Color.GREEN);
        boolean[] left = {false};
        bar.setLeftBtnOnClickListener(() -> left[0] = true);
        Bitmap b = WidgetsTest.draw(bar, 400, 200);

        TextView title = (TextView) bar.getTitleText();
        assertEquals("设置", title.getText().toString());
        assertEquals(0xFF914E00, title.getCurrentTextColor());
        assertEquals(Color.GREEN, b.getPixel(2, bar.getTitleBarBackgroundView().getBottom() - 2));
        bar.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn).performClick();
        assertTrue(left[0]);
    }
}
