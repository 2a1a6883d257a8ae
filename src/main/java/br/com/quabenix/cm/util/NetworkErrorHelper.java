package br.com.quabenix.cm.util;

import android.app.Activity;

import br.com.quabenix.cm.R;

public class NetworkErrorHelper {

    /**
     * Tells the user that a server call failed, as a short toast.
     */
    public static void showError(Activity activity) {
        MessageHelper.showMessage(activity, R.string.network_error_message);
    }
}
