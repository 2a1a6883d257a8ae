/*
 * Touch interceptor for the speed test panel. While a finger moves on it, the enclosing ViewPager
 * is told not to intercept, and that is released again on lift or cancel.
 */
package br.com.quabenix.cm.ui;

import android.view.MotionEvent;

import br.com.quabenix.cm.widget.TouchInterceptor;

class SpeedTestTouchInterceptor implements TouchInterceptor {

    final SpeedTestFragment fragment;

    SpeedTestTouchInterceptor(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // Without a ViewPager set, nothing is changed.
        if (this.fragment.viewPager != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    this.fragment.viewPager.requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    this.fragment.viewPager.requestDisallowInterceptTouchEvent(false);
                    break;
                }
            }
        }

        // Always returns false, because it only switches the ViewPager flag.
        return false;
    }
}
