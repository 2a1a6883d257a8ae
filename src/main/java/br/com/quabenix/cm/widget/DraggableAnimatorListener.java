/*
 * Forwards only the end of an animation to an optional callback; start, cancel and repeat events
 * do nothing.
 */
package br.com.quabenix.cm.widget;

import android.animation.Animator;

// Simple animation listeners
class DraggableAnimatorListener implements Animator.AnimatorListener {

  final DraggableLayout layout;

  final AnimationEndCallback callback;

  DraggableAnimatorListener(DraggableLayout layout, AnimationEndCallback callback) {
    this.layout = layout;
    this.callback = callback;
  }

  @Override public void onAnimationStart(Animator animation) {
  }

  @Override public void onAnimationEnd(Animator animation) {
    // A null callback is allowed and turns the end event into a no-op. Android animators also call
    // onAnimationEnd after a cancel.
    if (callback != null) callback.onFinished();
  }

  @Override public void onAnimationCancel(Animator animation) {
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
