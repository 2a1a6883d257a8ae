/*
 * Keeps a signal drop count and a day number for each day of the year, using a separate prefix for
 * each day.
 */
package br.com.quabenix.cm.preferences;

import android.content.Context;

public class SignalDropPreferences extends PreferenceStore {

    public SignalDropPreferences(Context context, int dayOfYear) {
        // Day 45, for example, yields keys "SIGNALS_DROP45COUNT" and "SIGNALS_DROP45DAY"; both
        // getters return 0 until a value is set.
        super(context, "SIGNALS_DROP" + dayOfYear);
    }

    public int getCount() {
        return getValue(SignalDropKey.COUNT, 0);
    }

    public void setCount(int value) {
        putValue(SignalDropKey.COUNT, value);
    }

    public int getDay() {
        return getValue(SignalDropKey.DAY, 0);
    }

    public void setDay(int value) {
        putValue(SignalDropKey.DAY, value);
    }

}
