/*
 * Redraws the fragment's stored signal pair and reposts itself every 2000 ms until onDestroyView
 * removes it from the handler.
 */
package br.com.quabenix.cm.ui;

class SignalPollRunnable implements Runnable {
    final SignalChartFragment chartFragment;

    SignalPollRunnable(SignalChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override
    public void run() {
        chartFragment.updateSignal(chartFragment.signalLevel, chartFragment.signalDbm);
        chartFragment.handler.postDelayed(chartFragment.pollRunnable, 2000);
    }
}
