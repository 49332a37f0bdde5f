package com.fenvenex.shadow.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Linear layout that tells a listener of every touch on it or its children, without taking the
 * touch.
 */
public class XMContainer extends LinearLayout {
    private XMTouchListener touchListener;

    public XMContainer(Context context) {
        super(context);
    }

    public void setXMOnTouchListener(XMTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onXMTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface XMTouchListener {
        void onXMTouch(View view, MotionEvent event);
    }
}
