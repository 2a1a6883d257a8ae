package br.com.quabenix.cm.ui;

import android.os.CountDownTimer;

/**
 * The countdown is used only as a periodic tick; uptime comes from connectedSince, not from
 * millisUntilFinished.
 */
class UptimeTimer extends CountDownTimer {

    final SimCurrentInfoFragment fragment;

    UptimeTimer(SimCurrentInfoFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Do nothing
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks keep arriving while paused, but the text stays frozen until unpaused.
        if (!this.fragment.warningShown) {
            long elapsedTime = System.currentTimeMillis() - this.fragment.connectedSince;
            String time = this.fragment.formatUptime(elapsedTime);
            this.fragment.connectionTime.setText(time);
        }
    }
}
