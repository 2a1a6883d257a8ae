/*
 * Drives the layout's drag state machine from raw touches. A press arms it, and movement past the
 * touch slop starts a drag in which each step scales the container horizontally. Releasing after a
 * drag hands the gesture to the layout's cancelTouch; releasing without one resets the state and,
 * on a real lift, counts as a click. Every event is consumed.
 */
package br.com.quabenix.cm.widget;

import android.view.MotionEvent;
import android.view.View;

class DraggableTouchListener implements View.OnTouchListener {

  final DraggableLayout layout;

  DraggableTouchListener(DraggableLayout layout) {
    this.layout = layout;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    // state 3: touches are ignored
    if (layout.state == 3) return true;

    // Raw screen X does not depend on the view's own position or scaling.
    float touchX = event.getRawX();

    // Every event, down and up included, goes to the velocity tracker; the non-drag release path
    // clears it.
    layout.velocityTracker.addMovement(event);

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (layout.isEnabled()) {
          // If the layout is disabled, nothing changes here, so later moves are judged against the
          // previous state.
          layout.direction = -1;
          layout.state = 1;
          layout.lastTouchX = touchX;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        switch (layout.state) {
          case 1: // touched, not yet dragging
            // Dragging starts only past touchSlop. lastTouchX is reset so the slop distance is not
            // applied as movement.
            if (Math.abs(touchX - layout.lastTouchX) > layout.touchSlop) {
              layout.state = 2;
              layout.lastTouchX = touchX;
            }
            break;
          case 2: // dragging
            // The delta is measured from the previous move, not from the press: moving from x=100
            // to x=112 gives 12, then lastTouchX becomes 112.
            float dragDelta = touchX - layout.lastTouchX;
            layout.lastTouchX = touchX;
            float containerWidth = layout.container.getLayoutParams().width;

            float delta = layout.applyDirection(dragDelta, containerWidth);
            float xScale = layout.computeScale(delta, containerWidth);

            layout.setContainerScale(xScale);
            layout.container.invalidate();
            layout.invalidate();
            break;
          default:
            break;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Only a gesture that actually dragged goes to cancelTouch; a press that never passed the
        // slop ends here as state 0.
        if (layout.state == 2) {
          layout.cancelTouch(event);
        } else {
          layout.state = 0;
          layout.velocityTracker.clear();
          // A cancelled gesture is no click.
          if (event.getActionMasked() == MotionEvent.ACTION_UP) layout.clickContainer();
        }
    }

    return true;
  }
}
