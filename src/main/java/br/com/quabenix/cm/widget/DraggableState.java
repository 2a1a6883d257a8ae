package br.com.quabenix.cm.widget;

/**
 * Possible states of the DraggableLayout
 */
enum DraggableState {
  /**
   * Only settled states are listed; a drag in progress is tracked as an int state.
   */
  EXPANDED,
  MINIMIZED
}
