/*
 * A row of tab title views that also draws a thick indicator under the selected tab, a bottom
 * border and vertical dividers between titles. Colors come from a custom ColorProvider when one is
 * set, and otherwise from an internal ColorPalette seeded from the theme's foreground color. The
 * owner calls setIndicatorPosition while paging, and a fractional offset slides and recolors the
 * indicator toward the next tab. Every setter invalidates, so onDraw picks up the change.
 */
package br.com.quabenix.cm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    private final int selectedIndicatorThickness;
    private final Paint indicatorPaint;
    private final Paint dividerPaint;
    private final float dividerHeight;
	private final int borderColor;

    private final ColorPalette defaultColorProvider;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private int selectedPosition;
    private float selectionOffset;

    private ColorProvider customColorProvider;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without clearing this flag the indicator, border
        // and dividers never appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // With resolveRefs true the final color lands in outValue.data; its alpha is later
        // replaced, so only its RGB matters.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int colorForeground = outValue.data;

        borderColor = withAlpha(colorForeground, (byte) 38);

        defaultColorProvider = new ColorPalette();
        defaultColorProvider.setIndicatorColors(0xFF33B5E5);
        defaultColorProvider.setDividerColors(withAlpha(colorForeground, (byte) 32));

        // Sizes are dp converted to pixels and truncated: at density 1.5 the border is 3 px and
        // the indicator 12 px.
        bottomBorderThickness = (int) (2 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(borderColor);

        // create paint for indicator
        selectedIndicatorThickness = (int) (8 * density);
        indicatorPaint = new Paint();

        // create paint for divider
        dividerHeight = 0.5F;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    /**
     * Keeps the RGB of color and replaces only its alpha; 38 out of 255 turns opaque black into
     * roughly 15% opaque black.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Linear mix per channel, weighting color1 by ratio. The alpha is dropped, so the result is
     * opaque. For example, ratio 0.25 on red channels 200 and 40 gives 50 + 30 = 80.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setIndicatorPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    void setCustomColorProvider(ColorProvider colorProvider) {
        customColorProvider = colorProvider;
        invalidate();
    }

    /**
     * Clearing the custom provider makes the palette the active source again, so these colors
     * apply on the next draw.
     */
    void setSelectedIndicatorColors(int... colors) {
        // first clear the set colors so the palette wins.
        customColorProvider = null;
        defaultColorProvider.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        // first clear the set colors so the palette wins.
        customColorProvider = null;
        defaultColorProvider.setDividerColors(colors);
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // With height 48 and dividerHeight 0.5, each divider is 24 px tall.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
        final ColorProvider colorProvider = (customColorProvider != null) ? customColorProvider : defaultColorProvider;

        // thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must be a valid child index, as set through setIndicatorPosition.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = colorProvider.getIndicatorColor(selectedPosition);

            // Interpolation happens only mid-swipe toward an existing next tab; on the last tab
            // the indicator stays put.
            if ((selectionOffset > 0f) && (selectedPosition < (getChildCount() - 1))) {
                int nextColor = colorProvider.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The offset weights the next tab's color, so the indicator shifts from the
                    // current color at 0 toward the next color as the offset nears 1.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Both edges interpolate linearly: offset 0.5 between a tab spanning 0–100 and one
                // spanning 100–250 gives 50–175.
                left = (int) ((selectionOffset * nextTitle.getLeft()) +
                        ((1f - selectionOffset) * left));
                right = (int) ((selectionOffset * nextTitle.getRight()) +
                        ((1f - selectionOffset) * right));
            }

            indicatorPaint.setColor(color);

            // The border drawn next paints over the lowest rows of this indicator.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, indicatorPaint);
        }

        // bottom border line
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        // vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // One divider sits at the right edge of each child except the last, so n tabs get n-1
        // dividers.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(colorProvider.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }
}
