/*
 * Hands the loaded asset bytes to UploadManager.startUpload, which launches the upload jobs with
 * that payload.
 */
package br.com.quabenix.cm.speedtest;

import br.com.quabenix.cm.job.ResultCallback;

class UploadChunkCallback implements ResultCallback<byte[]> {
    final UploadManager manager;

    UploadChunkCallback(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(byte[] payload) {
        manager.startUpload(payload);
    }
}
