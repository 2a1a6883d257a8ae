/*
 * Turns a timestamp into a localized relative phrase from plural resources, choosing the largest
 * whole unit among days, hours and minutes. Under one minute it uses a fixed string. It also
 * exposes one shared static ISO-style date format with a numeric time zone offset.
 */
package br.com.quabenix.cm.util;

import android.content.Context;

import br.com.quabenix.cm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeAgoFormatter {

    private static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    private Context context;

    public TimeAgoFormatter(Context context) {
        this.context = context;
    }

    public static DateFormat getIsoFormat() {
        return isoFormat;
    }

    public String formatTimeAgo(long time) {
        int minutes;
        int hours;
        String message;

        // The absolute difference makes future times read the same as past ones. Example: 90
        // minutes gives hours 1 and days 0, so the hours plural with 1.
        long elapsed = Math.abs(System.currentTimeMillis() - time);

        minutes = (int) (elapsed / 1000) / 60;
        hours = minutes / 60;
        int days = hours / 24;

        if (days >= 1) {
            message = context.getResources().getQuantityString(R.plurals.days, days, days);
        } else if (hours >= 1) {
            message = context.getResources().getQuantityString(R.plurals.hours, hours, hours);
        } else if (minutes >= 1) {
            message = context.getResources().getQuantityString(R.plurals.minutes, minutes, minutes);
        } else {
            message = context.getString(R.string.comparative_info_real);
        }

        return message;
    }

}
