/*
 * Converts density-independent pixels to pixels with the context's display metrics; for example,
 * 16 dp on a screen of density 2.0 gives 32.0.
 */
package br.com.quabenix.cm.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionConverter {

    private Context context;

    public DimensionConverter(Context context) {
        this.context = context;
    }

    public float dpToPixels(int dp) {
        Resources resources = context.getResources();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());

    }

}
