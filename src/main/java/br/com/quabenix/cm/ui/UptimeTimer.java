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
        // Ticks keep arriving while the warning panel is shown, but the text stays at its reset
        // value until the info panel returns.
        if (!this.fragment.warningShown) {
            long elapsedTime = System.currentTimeMillis() - this.fragment.connectedSince;
            this.fragment.connectionTime.setText(this.fragment.formatUptime(elapsedTime));
        }
    }
}
