/*
 * Takes the final download speed, shows it, and stores it in a new SpeedTest record.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

import br.com.quabenix.cm.model.SpeedTest;
import br.com.quabenix.cm.speedtest.SpeedResultListener;

class DownloadResultListener implements SpeedResultListener {

    final SpeedTestFragment fragment;

    DownloadResultListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpeedResult(Float result) {
        this.fragment.downloadText.setText(this.fragment.numberFormat.format(result));
        this.fragment.downloadResult.setVisibility(View.VISIBLE);
        // Every download result replaces any earlier record with a fresh one.
        this.fragment.speedTest = new SpeedTest();
        this.fragment.speedTest.setDownload(result.doubleValue());
        // A complete test goes on to the upload, whose listener adds to this same record. A
        // download-only test submits now and returns to idle.
        if (this.fragment.state == SpeedTestState.COMPLETE_TEST) {
            this.fragment.prepareUpload();
        } else {
            this.fragment.submitTest(this.fragment.speedTest);
            this.fragment.resetToIdle();
        }
    }
}
