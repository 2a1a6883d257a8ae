package br.com.quabenix.cm.util;

import android.app.Activity;
import android.widget.Toast;

public class MessageHelper {

    /**
     * Shows the string resource as a short toast over the activity.
     */
    public static void showMessage(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
