package br.com.quabenix.cm.widget;

/**
 * Receives DraggableLayout state changes and drag progress.
 */
public interface DraggableListener {
  /**
   * Called when the container expands from its centre to the whole layout
   */
  void onExpand();

  /**
   * Called when the container expands leftward, from its right edge
   */
  void onExpandToLeft();

  /**
   * Called when the container expands rightward, from its left edge
   */
  void onExpandToRight();
}
