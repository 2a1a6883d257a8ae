package br.com.quabenix.cm.widget;

/**
 * Receives DraggableLayout state changes and drag progress.
 */
public interface DraggableListener {
  /**
   * Called when the layout state is changed to {@link DraggableState#EXPANDED}
   */
  void onExpand();

  /**
   * Called when the layout state is changed to {@link DraggableState#MINIMIZED}
   */
  void onMinimize();

  /**
   * Called when the layout is being dragged by the user
   */
  void onDrag();
}
