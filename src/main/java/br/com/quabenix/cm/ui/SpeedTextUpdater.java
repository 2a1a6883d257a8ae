/*
 * Writes each interim speed to the fragment's speed text with two decimals, e.g. 12.3456 as 12.35
 * in an English locale.
 */
package br.com.quabenix.cm.ui;

import br.com.quabenix.cm.speedtest.SpeedUpdateListener;

class SpeedTextUpdater implements SpeedUpdateListener {

    final SpeedTestFragment fragment;

    SpeedTextUpdater(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpeedUpdate(Float speed) {
        this.fragment.speedText.setText(this.fragment.numberFormat.format(speed));
    }
}
