/*
 * Runs every 500 ms on the manager's handler and records a speed sample. It then either reports
 * the running average and reschedules itself or, once the duration is reached, stops the downloads
 * and delivers the final average.
 */
package br.com.quabenix.cm.speedtest;

class DownloadTicker implements Runnable {
    final DownloadManager manager;

    DownloadTicker(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.elapsedMillis += 500;

        // The first tick skips sampling because start left lastBytes at 0.
        if (manager.lastBytes > 0) {
            manager.recordDownloadSpeed();
        }
        // Are we done yet?
        if (manager.elapsedMillis >= manager.durationMillis) {
            manager.stop();


            // report speed results
            if (manager.resultListener != null) {
                Float averageSpeed = manager.average(manager.speeds);
                manager.resultListener.onSpeedResult(averageSpeed);
            }

        } else {
            manager.reportSpeed();
            manager.lastBytes = manager.trafficCounter.getReceivedBytes();
            manager.handler.postDelayed(this, 500);
        }
    }
}
