package br.com.quabenix.cm.widget;

import android.view.MotionEvent;

/**
 * Lets a caller claim touch events from the layout.
 */
public interface TouchInterceptor {
  /**
   * On intercept layout touch event
   *
   * @param ev The touch event that was intercepted
   * @return True if the event was intercepted
   */
  boolean onInterceptTouch(MotionEvent ev);
}
