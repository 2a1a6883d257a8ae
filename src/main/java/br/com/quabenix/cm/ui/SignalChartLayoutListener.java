/*
 * Waits for the fragment's first global layout, when the root view has a measured height, then
 * adds the graph once, guarded by the fragment's shared layoutDone flag.
 */
package br.com.quabenix.cm.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class SignalChartLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SignalChartFragment fragment;
    final View view;

    SignalChartLayoutListener(SignalChartFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (!fragment.layoutDone) {
            fragment.layoutDone = true;
            fragment.addGraphView(view);
        }
    }
}
