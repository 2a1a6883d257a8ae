/*
 * Resolves the theme's action bar height attribute and converts it to pixels for the current
 * display. Returns 0 when the theme doesn't define the attribute.
 */
package br.com.quabenix.cm.util;

import android.content.Context;
import android.util.TypedValue;

public class ActionBarSizeProvider {

    private Context context;

    public ActionBarSizeProvider(Context context) {
        this.context = context;
    }

    public int getActionBarSize() {
        TypedValue tv = new TypedValue();
        if (this.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data,
                    context.getResources().getDisplayMetrics());
        } else {
            return 0;
        }
    }

}
