/*
 * Watches one SIM's service state and signal strength, raises low-signal and signal-drop
 * notifications, and rebroadcasts every reading. onServiceStateChanged caches the latest
 * ServiceState, and both checks consult it, so no notification fires until one has arrived. Each
 * strength update runs the voice check, then the data check, then the broadcast. Each check counts
 * consecutive bad readings while in service, notifies on the second, and then resets its counter.
 */
package br.com.quabenix.cm.phone;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import br.com.quabenix.android.telephony.SignalStrengthIlha;
import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.cm.event.NotificationHelper;
import br.com.quabenix.cm.preferences.SettingsPreferences;
import br.com.quabenix.cm.preferences.SignalDropPreferences;

import java.util.Calendar;

public class SignalStrengthListener extends PhoneStateListener {

    private final Context context;
    private final int simIndex;

    private ServiceState serviceState;

    /**
     * These count consecutive bad readings while in service; any good reading or loss of service
     * resets them to zero.
     */
    private int voiceWeakCount = 0;
    private int dataNoSignalCount = 0;

    private final SettingsPreferences settingsPreferences;
    private final NotificationHelper notificationHelper;
    private TelephonyInfo telephonyInfo;

    public SignalStrengthListener(TelephonyInfo telephonyInfo, Context context, int simIndex) {
        this.telephonyInfo = telephonyInfo;
        this.context = context;
        this.simIndex = simIndex;

        settingsPreferences = new SettingsPreferences(context);
        notificationHelper = new NotificationHelper(context);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);

        this.serviceState = serviceState;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        SignalStrengthIlha strength = new SignalStrengthIlha(signalStrength);
        checkVoiceSignal(strength);
        checkDataSignal(strength);

        broadcastSignal(strength);
    }

    private void checkVoiceSignal(SignalStrengthIlha strength) {
        if (isInService() && strength.isWeak()) {
            // Pre-increment: the first weak reading makes 1 and the second makes 2 and notifies;
            // the counter then restarts, so the next notice needs two more weak readings.
            if (++voiceWeakCount >= 2) {
                if (settingsPreferences.isSignalNotifications())
                    notificationHelper.showSignalLow(telephonyInfo.getCarrierName());
                voiceWeakCount = 0;

            }
        } else
            voiceWeakCount = 0;
    }

    private void checkDataSignal(SignalStrengthIlha strength) {
        if (isInService() && strength.isNoSignal()) {
            if (++dataNoSignalCount >= 2) {
                // The daily count advances even when signal notifications are turned off, so drops
                // are still tallied.
                int dailyCount = nextDailyCount();

                if (settingsPreferences.isSignalNotifications())
                    notificationHelper.showSignalDrop(dailyCount, telephonyInfo.getCarrierName());
                dataNoSignalCount = 0;
            }
        } else
            dataNoSignalCount = 0;
    }

    /**
     * Returns this SIM's drop count for today, starting again at 1 when the stored day differs.
     * The day is stored as year * 1000 + day of year, so each date has its own value.
     */
    private int nextDailyCount() {
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
        SignalDropPreferences preferences = new SignalDropPreferences(context, simIndex);

        int count = preferences.getCount();

        // When the stored day differs, the count restarts, so today's first drop returns 1;
        // otherwise a stored count of 3 becomes 4.
        if (day != preferences.getDay()) {
            preferences.setDay(day);
            count = 0;
        }
        preferences.setCount(++count);

        return count;
    }

    private void broadcastSignal(SignalStrengthIlha strength) {
        // Every reading, good or bad, is broadcast with the SIM index so receivers can tell the
        // SIMs apart.
        Intent intent = new Intent("br.com.quabenix.cmlistener.SignalStrength");
        intent.putExtra("simIndex", simIndex);
        intent.putExtra("signalStrength", strength);
        context.sendBroadcast(intent);
    }

    private boolean isInService() {
        // This is false until the first service state arrives, which keeps both counters at zero.
        return serviceState != null && serviceState.getState() == ServiceState.STATE_IN_SERVICE;
    }
}
