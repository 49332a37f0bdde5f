/*
 * Enlarges text sizes, view layout sizes and raw dimension values by 1.5 only when HuaweiChecker
 * reports a Huawei device and the display density is below 3. In every other case each method
 * leaves its input unchanged. All three methods read density from the application context's
 * display metrics, not from the view's own context.
 */
package com.pelraria.business.common.toast.scale;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.business.AppContext;

/**
 * 华为设备且屏幕密度低于3时，按1.5倍放大尺寸
 */
public class ViewScaler {
    /**
     * 按1.5倍适配TextView
     */
    public static void enlargeText(TextView mTv) {
        if (HuaweiChecker.isHuawei()) {
            if (mTv != null) {
                DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
                float density = dm.density;
                // A density of exactly 3 counts as high enough, so no scaling is applied at 3.0 or
                // above.
                if (density >= 3) {
                    return;
                }
                // getTextSize returns pixels and the product is cast to int, so the fraction is
                // dropped: 25px becomes 37px, not 37.5. Setting it back in COMPLEX_UNIT_PX stops
                // density from being applied a second time.
                float scaledDensity = (int) (mTv.getTextSize() * 3 / 2);
                mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledDensity);
            }
        }
    }

    /**
     * 按1.5倍适配View
     */
    public static void enlargeView(View mView) {
        if (HuaweiChecker.isHuawei()) {
            if (mView == null || mView.getLayoutParams() == null) {
                return;
            }
            DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
            float density = dm.density;
            if (density >= 3) {
                return;
            }
            ViewGroup.LayoutParams wl = mView.getLayoutParams();
            // Passing 0 for both specs measures UNSPECIFIED, so the measured size is what the view
            // wants, not what its parent last gave it.
            mView.measure(0, 0);
            // Integer arithmetic truncates: a measured width of 101 becomes 101 * 3 / 2 = 151.
            wl.width = mView.getMeasuredWidth() * 3 / 2;
            wl.height = mView.getMeasuredHeight() * 3 / 2;
            mView.setLayoutParams(wl);
        }
    }

    /**
     * 按1.5倍适配Dimension值
     */
    public static float scaleFloat(float dimen) {
        if (HuaweiChecker.isHuawei()) {
            DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
            float density = dm.density;
            if (density >= 3) {
                return dimen;
            }
            // Unlike the two view methods, this keeps the fraction: 25f returns 37.5f.
            return dimen * 3f / 2f;
        }
        return dimen;
    }
}
