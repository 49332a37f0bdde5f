/*
 * Builds a composite title bar by inflating a layout into itself and exposing its parts. These are
 * a status-bar background area, a title bar background, two left buttons, a title, a right button
 * area and a dot image. Each constructor runs init, which looks up the child views, attaches one
 * shared click listener and shrinks fonts on narrow screens. Callers then style the parts through
 * the setters and register small callback interfaces. Clicks are routed by view id to whichever
 * callback is set at that moment.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.lib.common.utils.ScreenUtils;
import com.drarelin.isawit.R;

/**
 * @Description 自定义TitleBar
 */
public class TitleBar extends RelativeLayout {
    /**
     * 核心标题栏*
     */
    private RelativeLayout titleBarLayout;
    /**
     * 与状态栏统一颜色所使用的布局
     */
    private FrameLayout statusBarBgLayout;
    /**
     * 状态栏占位View*
     */
    private View placeholderView;
    /**
     * TitleBar背景View
     */
    private View titleBarBgView;
    /**
     * 自定义区域*
     */
    private FrameLayout contentFrame;
    /**
     * 底部分割线*
     */
    private View bottomDivider;
    /**
     * TitleBar左边ImageButton按钮*
     */
    private ImageView leftImgBtn;
    /**
     * TitleBar左边第2个ImageButton按钮*
     */
    private ImageView leftSecondBtn;
    /**
     * TitleBar中间TextView*
     */
    private TextView titleText;
    /**
     * TitleBar右边按钮布局*
     */
    private LinearLayout rightLayout;
    /**
     * TitleBar右边ImageButton按钮*
     */
    private ImageView rightImgBtn;
    /**
     * TitleBar右边TextView*
     */
    private TextView rightBtnText;
    /**
     * 点图标布局*
     */
    private RelativeLayout messageLayout;
    /**
     * 点图标数量显示*
     */
    private TextView dotNumberText;
    /**
     * 点图标图片*
     */
    private ImageView dotImg;
    private Context context;

    /**
     * These callbacks are invoked by clickListener. Each stays null until its setter is called,
     * and until then a click on that view does nothing.
     */
    private LeftBtnClickListener leftBtnListener;
    private LeftSecondBtnClickListener leftSecondBtnListener;
    private RightBtnClickListener rightBtnListener;
    private RightDotClickListener rightDotListener;

    /**
     * None of the constructors chains to another, so each one calls init itself exactly once.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // With attachToRoot true the inflated layout becomes this view's own children and the call
        // returns this TitleBar, so the lookups below search those children.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.widget_title_bar, this, true);

        statusBarBgLayout = contentView.findViewById(R.id.f_custom_statusBarBg);
        placeholderView = contentView.findViewById(R.id.view_placeholder);
        titleBarLayout = contentView.findViewById(R.id.rl_titleBarWidget_titleBar);
        titleBarBgView = contentView.findViewById(R.id.v_titleBarWidget_titleBarBg);
        leftImgBtn = contentView.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
        // Only four views get the shared listener: the two left buttons, the whole right layout
        // and the dot image. The right image and right text get no listener of their own here.
        leftImgBtn.setOnClickListener(clickListener);
        leftSecondBtn = contentView.findViewById(R.id.iv_titleBarWidget_leftSecondBtn);
        leftSecondBtn.setOnClickListener(clickListener);
        titleText = contentView.findViewById(R.id.tv_titleBarWidget_titelText);
        titleText.setTextColor(getResources().getColor(com.pelraria.business.R.color.color_914E00));
        rightLayout = contentView.findViewById(R.id.ll_widgetTitleBar_right);
        contentFrame = contentView.findViewById(R.id.fl_content);
        rightLayout.setOnClickListener(clickListener);
        rightImgBtn = contentView.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);
        rightBtnText = contentView.findViewById(R.id.tv_titleBarWidget_rightBtn);
        dotNumberText = contentView.findViewById(R.id.tv_titleBarWidget_dot_number);
        dotImg = contentView.findViewById(R.id.iv_titleBarWidget_dot_img);
        messageLayout = contentView.findViewById(R.id.rl_titleBarWidget_message);
        dotImg.setOnClickListener(clickListener);
        bottomDivider = contentView.findViewById(R.id.v_titleBarWidget_bottomDivider);

        // 小屏幕时缩小字体
        if (ScreenUtils.getScreenWidth(this.context) <= 480) {
            // Sizes are converted to pixels first and applied with COMPLEX_UNIT_PX. For example,
            // 10 sp at a scaled density of 1.5 gives 10 × 1.5 + 0.5 = 15.5, cast to 15 px.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10f));
            rightBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(9f));
        }
    }

    public TextView getmRightBtnTv() {
        return rightBtnText;
    }

    public void setRightTextSize(int size) {
        // TextView.setTextSize without a unit treats the value as sp, unlike the pixel sizes
        // applied in init.
        rightBtnText.setTextSize(size);
    }

    public void setRightLlOrientation(int orientation) {
        // Takes LinearLayout's HORIZONTAL or VERTICAL constant to stack the right image and text
        // side by side or one above the other.
        rightLayout.setOrientation(orientation);
        rightLayout.invalidate();
    }

    public void setRightImgBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setRightBtnTvVisibility(int visibility) {
        rightBtnText.setVisibility(visibility);
    }

    /**
     * StatusBar背景*
     */
    public void setCustomStatusBarColor(@ColorInt int color) {
        // Returns silently when the status-bar view was not found, as do the other null guards on
        // child views below.
        if (statusBarBgLayout == null) {
            return;
        }
        statusBarBgLayout.setBackgroundColor(color);
    }

    /**
     * StatusBar背景使用图片资源*
     */
    public void setCustomStatusBarResource(@DrawableRes int resource) {
        if (statusBarBgLayout == null) {
            return;
        }
        statusBarBgLayout.setBackgroundResource(resource);
    }

    /**
     * 设置TitleBarWidget背景资源 其内部TitleBar标题栏位置的背景*
     */
    @Override
    public void setBackgroundResource(@DrawableRes int id) {
        // titleBarBgView is null until init has run, so a call made before that sets the
        // RelativeLayout's own background instead. After init, only the title bar background view
        // changes and the status-bar area keeps its own background.
        if (titleBarBgView == null) {
            super.setBackgroundResource(id);
            return;
        }
        titleBarBgView.setBackgroundResource(id);
    }

    /**
     * 设置TitleBarWidget背景颜色 其内部TitleBar标题栏位置的背景*
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Same fallback as setBackgroundResource: before init the whole widget is colored, after
        // init only the title bar background view.
        if (titleBarBgView == null) {
            super.setBackgroundColor(color);
            return;
        }
        titleBarBgView.setBackgroundColor(color);
    }

    /**
     * 获取TitleBar背景，以便使用属性动画等效果*
     */
    public View getTitleBarBackgroundView() {
        return titleBarBgView;
    }

    /**
     * 获取StatusBar背景，以便使用属性动画等效果*
     */
    public View getStatusBarBackgroundView() {
        return statusBarBgLayout;
    }

    /**
     * 设置左边按钮图片资源*
     */
    public void setLeftImgBtnImg(@DrawableRes int resource) {
        if (leftImgBtn == null) {
            return;
        }
        leftImgBtn.setImageResource(resource);
    }


    /**
     * 设置右边点图标图片资源*
     */
    public void setRightDotImg(@DrawableRes int resource) {
        if (dotImg == null) {
            return;
        }
        dotImg.setImageResource(resource);
    }

    /**
     * 设置标题字体大小*
     */
    public void setTitleTextSize(float size) {
        if (titleText == null) {
            return;
        }
        // The value is in sp, as for TextView.setTextSize without a unit.
        titleText.setTextSize(size);
    }

    /**
     * 设置标题文字*
     */
    public void setTitelText(String titel) {
        if (titleText == null) {
            return;
        }
        titleText.setText(titel);
    }

    /**
     * 设置标题字体颜色*
     */
    public void setTitelTextColor(@ColorInt int color) {
        if (titleText == null) {
            return;
        }
        titleText.setTextColor(color);
    }

    /**
     * 设置内容标题字体颜色*
     */
    public void setContentTitleTextColor(int color) {
        if (titleText == null) {
            return;
        }
        // Takes a color resource id rather than a color value and resolves it through the
        // resources. setTitelTextColor takes a ready color instead.
        titleText.setTextColor(getResources().getColor(color));
    }

    /**
     * 获取标题文本容器，以便使用属性动画等效果*
     */
    public View getTitleText() {
        return titleText;
    }

    /**
     * 获取右边点图标图片容器，以便使用属性动画等效果*
     */
    public View getRightDotImg() {
        return dotImg;
    }

    /**
     * 获取未读数量容器，以便使用属性动画等效果*
     */
    public View getRightDotNumber() {
        return dotNumberText;
    }

    /**
     * 设置右边按钮图片资源*
     */
    public void setRightImgBtn(@DrawableRes int resource) {
        if (rightImgBtn == null) {
            return;
        }
        rightImgBtn.setImageResource(resource);
    }

    /**
     * 设置右边按钮文字*
     */
    public void setRightBtnText(String text) {
        if (rightBtnText == null) {
            return;
        }
        rightBtnText.setText(text);
    }

    /**
     * 设置右边按钮字体颜色*
     */
    public void setRightBtnTextColor(@ColorInt int color) {
        if (rightBtnText == null) {
            return;
        }
        rightBtnText.setTextColor(color);
    }

    /**
     * 设置右边按钮字体颜色*
     */
    public void setRightTextColor(int color) {
        if (rightBtnText == null) {
            return;
        }
        // Like setContentTitleTextColor, this expects a color resource id, whereas
        // setRightBtnTextColor takes a ready color.
        rightBtnText.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置右边按钮背景*
     */
    public void setRightBtnBackgroundResource(@DrawableRes int id) {
        if (rightBtnText == null) {
            return;
        }
        rightBtnText.setBackgroundResource(id);
    }

    /**
     * 显示或隐藏左边按钮*
     */
    public void setLeftImgBtnVisibility(boolean isVisibilited) {
        if (leftImgBtn == null) {
            return;
        }
        // false uses GONE rather than INVISIBLE, so the button also gives up its space in the
        // layout.
        if (isVisibilited) {
            leftImgBtn.setVisibility(View.VISIBLE);
        } else {
            leftImgBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏左边第二个按钮*
     */
    public void setLeftSecondBtnVisibility(boolean isVisibilited) {
        if (leftSecondBtn == null) {
            return;
        }
        // Same GONE rule as the first left button.
        if (isVisibilited) {
            leftSecondBtn.setVisibility(View.VISIBLE);
        } else {
            leftSecondBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左边第二个按钮图片资源*
     */
    public void setLeftSecondBtnImg(@DrawableRes int resource) {
        if (leftSecondBtn == null) {
            return;
        }
        leftSecondBtn.setImageResource(resource);
    }

    /**
     * 设置左边按钮监听事件*
     */
    public void setLeftBtnOnClickListener(LeftBtnClickListener leftBtnListener) {
        // Replaces any earlier listener; passing null makes later taps on this button do nothing.
        this.leftBtnListener = leftBtnListener;
    }

    /**
     * 设置左边第二个按钮监听事件*
     */
    public void setLeftSecondBtnOnClickListener(LeftSecondBtnClickListener leftSecondBtnListener) {
        this.leftSecondBtnListener = leftSecondBtnListener;
    }

    /**
     * 设置右边按钮监听事件*
     */
    public void setRightBtnOnClickListener(RightBtnClickListener rightBtnClickListener) {
        this.rightBtnListener = rightBtnClickListener;
    }

    /**
     * 设置右边点图标监听事件*
     */
    public void setRightDotOnClickListener(RightDotClickListener rightDotClickListener) {
        this.rightDotListener = rightDotClickListener;
    }

    /**
     * Titlebar内部控件单击监听事件
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id, and ids not listed do nothing. The listener
            // fields are read at click time, so a callback registered after init still takes
            // effect.
            switch (view.getId()) {
                case R.id.imgBtn_titleBarWidget_leftImgBtn:
                    if (leftBtnListener != null) {
                        leftBtnListener.onClick();
                    }
                    break;
                case R.id.iv_titleBarWidget_leftSecondBtn:
                    if (leftSecondBtnListener != null) {
                        leftSecondBtnListener.onClick();
                    }
                    break;
                case R.id.ll_widgetTitleBar_right:
                    if (rightBtnListener != null) {
                        rightBtnListener.onClick();
                    }
                    break;
                case R.id.iv_titleBarWidget_dot_img:
                    if (rightDotListener != null) {
                        rightDotListener.onClick();
                    }
                    break;
            }
        }
    };

    /**
     * The callbacks take no arguments; which view was tapped is implied by which interface is
     * called.
     */
    public interface LeftBtnClickListener {
        void onClick();
    }

    public interface LeftSecondBtnClickListener {
        void onClick();
    }

    public interface RightBtnClickListener {
        void onClick();
    }

    public interface RightDotClickListener {
        void onClick();
    }

    private int spToPx(float value) {
        // Multiplying by scaledDensity follows the user's font scale, and adding 0.5 before the
        // int cast rounds positive values to the nearest pixel.
        return (int) (value * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
