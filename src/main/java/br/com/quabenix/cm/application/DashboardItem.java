/*
 * Pairs a dashboard index with an optional label; toString returns the label, so adapters that
 * display items through toString show it.
 */
package br.com.quabenix.cm.application;

class DashboardItem {

    final DashboardActivity activity;
    String label;
    int index;

    DashboardItem(DashboardActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    DashboardItem(DashboardActivity activity, int index, String label) {
        this.activity = activity;
        this.index = index;
        this.label = label;
    }

    @Override
    public String toString() {
        // Returns null for an item built without a label.
        return label;
    }

}
