/*
 * Reads device state through the context. Battery charge comes as a percentage from the sticky
 * battery broadcast, and airplane mode from the settings table that matches the API level. It also
 * gives the name of the first Google account on the device.
 */
package br.com.quabenix.cm.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class SystemInfo {

    private Context context;

    public SystemInfo(Context context) {
        this.context = context;
    }

    /**
     * Picks the first account of type com.google, or null when there is none.
     */
    private Account findGoogleAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account result = null;

        if (accounts.length > 0) {
            result = accounts[0];
        }

        return result;
    }

    public int getBatteryLevel() {
        int result = 0;
        try {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the last sticky battery intent, without
            // subscribing to later ones.
            Intent intent = this.context.getApplicationContext().registerReceiver(null, batteryFilter);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Example: level 45 of scale 100 gives 45, and level 3 of scale 4 gives 75. Any
            // exception, such as a null intent, is logged and the result stays 0.
            result = (int) (level / (float) scale * 100);
        } catch (Exception e) {
            Log.e("SystemInfo", "BatteryLevel error " + e.getLocalizedMessage());
        }

        return result;
    }

    public boolean isAirplaneModeOn() {
        // The airplane-mode setting is read from Settings.System below API 17 and from
        // Settings.Global from API 17 on; both reads default to 0, meaning off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(
                    this.context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        } else {
            return Settings.Global.getInt(
                    this.context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    public String getGoogleAccountName() {
        AccountManager accountManager = AccountManager.get(context);
        Account account = findGoogleAccount(accountManager);

        return account == null ? null : account.name;
    }

}
