/*
 * Reports whether the device runs API level 21 (Lollipop) or later.
 */
package br.com.quabenix.cm.util;

import android.os.Build;

public class AndroidVersion {

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
