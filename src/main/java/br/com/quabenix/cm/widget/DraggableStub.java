/*
 * Empty class with no fields or methods; it holds no state or behavior.
 */
package br.com.quabenix.cm.widget;

class DraggableStub {
}
