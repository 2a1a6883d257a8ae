/*
 * Shows a signal level as a number and as a bar that slides up inside a button, with a no-data
 * look for levels of zero or below. Minimizing lowers the bar fully, and expanding raises it to
 * the last stored level. setSignalLevel always updates the text but moves the bar only while
 * expanded.
 */
package br.com.quabenix.cm.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.quabenix.cm.R;

/**
 * Signal bar shows the network signal level for the user.
 */
public class SignalBar extends FrameLayout {
    private TextView signalInfoText, signalLevelText;
    private ViewGroup signalLevelBar;
    private LinearLayout signalButton;

    /**
     * Null until the first level arrives, so the first setHasData call always applies its look.
     */
    private Boolean hasData;
    private DraggableState state = DraggableState.EXPANDED;
    private int signalLevel = 0, barHeight;

    public SignalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void showLevel(int level) {
        if (level > 0) {
            this.setHasData(true);
            signalLevelText.setText(String.valueOf(level));
        } else {
            this.setHasData(false);
        }
    }

    private void animateBarTo(int level) {
        // Integer maths truncates before the float conversion: a 300 px bar at level 45 gives
        // 13500 / 100 = 135 and a translation of 165. Level 0 leaves the bar fully lowered at 300,
        // and 100 raises it to 0.
        final float displacement = (barHeight * level) / 100;
        final float newY = barHeight - displacement;
        ObjectAnimator barAnimation = ObjectAnimator.ofFloat(signalLevelBar, "translationY", signalLevelBar.getTranslationY(), newY);
        barAnimation.setDuration(300);
        barAnimation.start();
    }

    private void setHasData(boolean dataAvailable) {
        // Views are restyled only when availability actually changes.
        if (hasData == null || hasData != dataAvailable) {
            hasData = dataAvailable;

            if (!dataAvailable) {
                signalButton.setEnabled(false);
                signalLevelText.setVisibility(View.GONE);
                signalInfoText.setTextColor(getContext().getResources().getColor(R.color.signal_level_disabled));
                signalInfoText.setText(R.string.no_data);
            } else {
                signalButton.setEnabled(true);
                signalLevelText.setVisibility(View.VISIBLE);
                signalInfoText.setTextColor(getContext().getResources().getColor(android.R.color.white));
                signalInfoText.setText(R.string.percent);
            }
        }
    }

    public void initViews() {
        final View parentView = inflate(getContext(), R.layout.signal_item, null);

        signalLevelBar = (ViewGroup) parentView.findViewById(R.id.signalLevelBar);
        signalLevelText = (TextView) parentView.findViewById(R.id.tvSignalLevel);
        signalInfoText = (TextView) parentView.findViewById(R.id.tvSignalInfo);
        signalButton = (LinearLayout) parentView.findViewById(R.id.btSignalLevel);
        //Convert to pixel
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        //Start with the bar fully lowered
        signalLevelBar.setTranslationY(barHeight);

        addView(parentView);
    }

    public void minimize() {
        // Only a real change of state animates; repeating the call does nothing.
        if (state != DraggableState.MINIMIZED) {
            state = DraggableState.MINIMIZED;
            animateBarTo(0);
        }
    }

    public void expand() {
        if (state != DraggableState.EXPANDED) {
            state = DraggableState.EXPANDED;
            // Levels set while minimized were stored but not shown by the bar, so expanding
            // catches up to the latest one.
            animateBarTo(signalLevel);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection is mirrored onto the inner button so its selected look follows.
        signalButton.setSelected(selected);
    }

    public void setSignalLevel(int level) {
        signalLevel = level;

        showLevel(level);

        if (state == DraggableState.EXPANDED) animateBarTo(level);
    }
}
