package br.com.quabenix.cm.widget;

/**
 * Run by DraggableAnimatorListener each time an animation ends.
 */
public interface AnimationEndCallback {

  /**
   * On animation has finished callback
   */
  void onFinished();
}
