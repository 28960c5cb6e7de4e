/*
 * Makes full-screen windows shrink for the soft keyboard. assistActivity attaches a global-layout
 * listener to the first child of the content frame. On each layout pass, that child's height is
 * set to the bottom edge of the visible window frame. The instance stays alive only through that
 * listener.
 */
package com.jallara.cmnative.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏模式下 adjustResize 不起作用: 软键盘弹出时把内容高度调整为可见区域的高度
 */
public class KeyBoardStyle {

    private final View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero bottom sets an explicit height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new KeyBoardStyle(activity);
    }

    private KeyBoardStyle(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // setContentView must have run before assistActivity; otherwise there is no child and
        // getChildAt(0) returns null.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // 全屏时内容从屏幕顶部开始, 可用高度是可见区域的底部
        int usableHeightNow = r.bottom;
        // Resizing only on change stops the requestLayout below from looping, because the next
        // pass sees the same bottom. For example, when the keyboard opens the bottom drops from
        // 2000 to 1200 and the height becomes 1200; when it closes the height goes back to 2000.
        if (usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            params.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
