/*
 * Every 500 ms, advances the manager's elapsed time and records an upload sample from the
 * sent-byte delta. It then either reports the running average and reschedules itself or, once
 * complete, stops the uploads and delivers the final average.
 */
package br.com.quabenix.cm.speedtest;

class UploadTicker implements Runnable {
    final UploadManager manager;

    UploadTicker(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.elapsedMillis += 500;

        if (manager.lastUploadedBytes > 0) {
            manager.recordUploadSpeed();
        }
        // Are we done yet?
        if (manager.isComplete()) {
            manager.stop();

            if (manager.resultListener != null) {
                Float averageSpeed = manager.average(manager.speeds);
                manager.resultListener.onSpeedResult(averageSpeed);
            }
        } else {
            manager.reportSpeed();
            manager.lastUploadedBytes = manager.trafficCounter.getSentBytes();
            manager.handler.postDelayed(this, 500);
        }
    }
}
