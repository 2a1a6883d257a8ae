// Stand-in for the Digits SDK (phone-number sign-in service, not served): authenticate confirms the
// device's own line number, read from TelephonyManager, instead of sending and checking an SMS code.
package com.digits.sdk.android;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Digits {

    /**
     * Answers success with the device's line number, or failure when the device has none. The
     * theme of the real sign-in screens is not used.
     */
    public static void authenticate(AuthCallback callback, int themeResId) {
        String phoneNumber = null;
        try {
            TelephonyManager telephony = (TelephonyManager) currentApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telephony.getLine1Number();
        } catch (Exception e) {
            callback.failure(new DigitsException("Phone number unavailable: " + e));
            return;
        }
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            callback.failure(new DigitsException("The device has no phone number"));
        } else {
            callback.success(new DigitsSession(), phoneNumber);
        }
    }

    /**
     * The real SDK gets its context from its kit initialisation; the app never initialises it, so
     * the running application is taken from the platform.
     */
    private static Context currentApplication() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }
}
