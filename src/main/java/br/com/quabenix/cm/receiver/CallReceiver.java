/*
 * Reacts to phone-state broadcasts: when the state is idle, it finds which SIM the call used and,
 * following the call-rating setting, posts a rating notification with that SIM's carrier name.
 * With MAX every idle broadcast notifies; with NORMAL only every fifth one does, counted in
 * MainService.callCount; any other setting never notifies.
 */
package br.com.quabenix.cm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.android.telephony.TelephonyManagerFactory;
import br.com.quabenix.cm.event.NotificationHelper;
import br.com.quabenix.cm.preferences.SettingsPreferences;
import br.com.quabenix.cm.service.MainService;

public class CallReceiver extends BroadcastReceiver {

    private Context context;
    /**
     * Set from the subscription extra: a Long fills subscriptionId and an Integer fills simIndex;
     * the carrier lookup prefers subscriptionId.
     */
    private Long subscriptionId;
    private Integer simIndex;

    private void handleCall() {

        NotificationHelper notifications = new NotificationHelper(context);
        String callRating = new SettingsPreferences(context).getCallRating();

        switch (callRating) {
            case "MAX":
                notifications.sendCallRatingNotification(getCarrierName(), subscriptionId, simIndex);
                break;
            case "NORMAL":
                MainService.callCount++;
                // Example: counts 1 to 4 do nothing, and at 5 the count returns to 0 and a
                // notification goes out; the counter is a static field, so a new process starts it
                // at 0.
                if (MainService.callCount >= 5) {
                    MainService.callCount = 0;
                    notifications.sendCallRatingNotification(getCarrierName(), subscriptionId, simIndex);
                }
                break;
            default:
                break;
        }
    }

    private void readSubscription(Intent intent) {
        // A null extras Bundle throws here, and onReceive's catch logs it, so nothing is sent;
        // without the extra, SIM 0 is assumed.
        if (intent.getExtras().containsKey("subscription")) {
            parseSubscription(intent);
        } else {
            simIndex = 0;
        }
    }

    private String getCarrierName() {
        String carrierName = "";
        try {
            if (subscriptionId != null) {
                TelephonyInfo manager = TelephonyManagerFactory.createForSimId(context, subscriptionId);
                carrierName = manager.getCarrierName();
            } else if (simIndex != null) {
                TelephonyInfo manager = TelephonyManagerFactory.createForSimIndex(context, simIndex);
                carrierName = manager.getCarrierName();
            }
        } catch (Exception e) {
            Log.e("CallReceiver", "getCarrierName ", e);
        }
        // Empty when neither id is set or the lookup throws.
        return carrierName;
    }

    private void parseSubscription(Intent intent) {
        try {
            Object extra = intent.getExtras().get("subscription");
            if (extra instanceof Long) {
                subscriptionId = (Long) extra;
            } else if (extra instanceof Integer) {
                simIndex = (Integer) extra;
            }
        } catch (Exception e) {
            Log.e("CallReceiver", "getSubscriptionFromIntent getting the correct subscription!", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            String state = intent.getStringExtra("state");

            if (state != null && state.equals(TelephonyInfo.stateIdle)) {

                readSubscription(intent);

                // && binds tighter than ||, so a SIM index always passes, while a subscription
                // passes only when it is not Long.MAX_VALUE; an extra of any other type leaves
                // both null and skips the call.
                if (simIndex != null || subscriptionId != null && subscriptionId != Long.MAX_VALUE) {
                    handleCall();
                }
            }

        } catch (Exception e) {
            Log.e("CallReceiver", "onReceiveCall error!", e);
        }
    }

}
