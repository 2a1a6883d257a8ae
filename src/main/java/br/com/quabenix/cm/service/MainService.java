package br.com.quabenix.cm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.util.Log;

import br.com.quabenix.android.telephony.TelephonyInfo;
import br.com.quabenix.android.telephony.TelephonyManagerFactory;
import br.com.quabenix.cm.phone.SignalStrengthListener;

/**
 * Keeps signal-strength listeners on SIMs 0 and 1 while it runs.
 */
public class MainService extends Service {

    /**
     * Counts idle calls for the "NORMAL" call-rating setting. It is reset to 0 each time the
     * notification is sent.
     */
    public static int callCount = 0;

    /**
     * The listener registered on each SIM and the telephony it listens to, so a repeated start
     * adds none and onDestroy removes them.
     */
    private final PhoneStateListener[] listeners = new PhoneStateListener[2];
    private final TelephonyInfo[] telephonyInfos = new TelephonyInfo[2];

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void startPhoneStateListener(int simIndex) {
        if (listeners[simIndex] != null) return;
        try {
            TelephonyInfo telephonyInfo = TelephonyManagerFactory.createForSimIndex(this, simIndex);
            // Listens only when that SIM is ready. A failure on one SIM is logged and
            // does not stop the other.
            if (telephonyInfo.isSimReady()) {
                PhoneStateListener phoneStateListener = new SignalStrengthListener(telephonyInfo, this, simIndex);
                telephonyInfo.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                listeners[simIndex] = phoneStateListener;
                telephonyInfos[simIndex] = telephonyInfo;
            }
        } catch (Exception e) {
            Log.e("MainService", "startPhoneStateListener simIndex: "+simIndex, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startPhoneStateListener(0);
        startPhoneStateListener(1);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] != null) telephonyInfos[i].listen(listeners[i], PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
