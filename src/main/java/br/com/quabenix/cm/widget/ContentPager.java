/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled; it starts enabled.
 */
package br.com.quabenix.cm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ContentPager extends ViewPager {
    private boolean pagingEnabled = true;

    public ContentPager(Context context) {
        super(context);
    }

    public ContentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, the short-circuit skips the pager's own handling: it never
        // intercepts, so child views keep their touches, and it never scrolls between pages.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
