package br.com.quabenix.cm.application;

class DashboardItem {

    final DashboardActivity activity;
    String label;
    int index;

    DashboardItem(DashboardActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    private DashboardItem(DashboardActivity activity, int index, String label) {
        this.activity = activity;
        this.index = index;
        this.label = label;
    }

    @Override
    public String toString() {
        // Returns null until label is set, because the public constructor never assigns it.
        return label;
    }

}
