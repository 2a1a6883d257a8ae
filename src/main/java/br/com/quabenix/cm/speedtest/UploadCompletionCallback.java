/*
 * Runs when an upload job finishes; while the run is incomplete, it starts a replacement job with
 * the same payload so uploads continue.
 */
package br.com.quabenix.cm.speedtest;

import br.com.quabenix.cm.job.ResultCallback;
import br.com.quabenix.cm.job.UploadJob;

class UploadCompletionCallback implements ResultCallback<Void> {
    final UploadManager manager;

    UploadCompletionCallback(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Void result) {
        if (!manager.isComplete()) {
            UploadJob replacement = manager.createUploader(manager.payload);
            replacement.execute();
        }
    }
}
