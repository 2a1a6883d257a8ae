/*
 * Holds two color arrays and answers color lookups by position, cycling through each array so that
 * positions past its end wrap back to its start.
 */
package br.com.quabenix.cm.widget;

class ColorPalette implements ColorProvider {

    private int[] indicatorColors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        // Modulo wraps the position: with three colors, position 4 yields index 1.
        return indicatorColors[position % indicatorColors.length];
    }

    void setIndicatorColors(int... colors) {
        indicatorColors = colors;
    }

    @Override
    public final int getDividerColor(int position) {
        return dividerColors[position % dividerColors.length];
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }
}
