package br.com.quabenix.cm.widget;

/**
 * Positions are tab indexes, asked for on every strip draw.
 */
public interface ColorProvider {

    /**
     * @return The indicator color for this item
     */
    int getIndicatorColor(int position);


    /**
     * @return The divider color for this item
     */
    int getDividerColor(int position);
}
