/*
 * Takes the final upload speed, shows it, adds it to the test record, submits the record and
 * returns to idle.
 */
package br.com.quabenix.cm.ui;

import android.view.View;

import br.com.quabenix.cm.model.SpeedTest;
import br.com.quabenix.cm.speedtest.SpeedResultListener;

class UploadResultListener implements SpeedResultListener {

    final SpeedTestFragment fragment;

    UploadResultListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpeedResult(Float result) {
        this.fragment.uploadText.setText(this.fragment.numberFormat.format(result));
        this.fragment.uploadResult.setVisibility(View.VISIBLE);
        // Upload-only tests start a new record here. In a complete test, the record from
        // DownloadResultListener is reused, so it holds both speeds.
        if (this.fragment.state == SpeedTestState.UPLOAD_TEST) {
            this.fragment.speedTest = new SpeedTest();
        }
        this.fragment.speedTest.setUpload(result.doubleValue());
        this.fragment.submitTest(this.fragment.speedTest);
        this.fragment.resetToIdle();
    }
}
