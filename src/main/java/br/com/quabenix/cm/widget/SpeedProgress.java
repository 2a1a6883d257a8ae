package br.com.quabenix.cm.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.quabenix.cm.R;

/**
 * Row of plain items across which a highlighted head with a trail sweeps. The number of items is
 * derived from the view width in onSizeChanged.
 */
public class SpeedProgress extends LinearLayout {
	
	private int itemCount;
	
	private float itemSize;
	private float itemSpacing;
	private int indicatorColor;
	
	private ValueAnimator animator;
	private final Runnable starter = new SpeedProgressStarter(this);
	
	private int highlightColor;
	private int trailColor;
	
	private float speed;
	
	private int backgroundColor;
	private int trailLength;

	public SpeedProgress(Context context) {
		this(context, null);
	}
	
	public SpeedProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpeedProgress, 0, 0);
        
		try {
			this.itemSize = typedArray.getDimension(R.styleable.SpeedProgress_itemSize, 50);
			this.itemSpacing = typedArray.getDimension(R.styleable.SpeedProgress_itemSpacing, 30);
			this.indicatorColor = typedArray.getColor(R.styleable.SpeedProgress_indicatorColor, Color.BLACK);
			// Derived from indicatorColor, so that color must be read first. Alpha runs 0..255;
			// the head uses 125 and the trail 220.
			this.highlightColor = colorWithAlpha(125);
			this.trailColor = colorWithAlpha(220);
			this.speed = typedArray.getFloat(R.styleable.SpeedProgress_speed, 1f);
			this.backgroundColor = typedArray.getColor(R.styleable.SpeedProgress_progressBackgroundColor, Color.WHITE);
			
			this.trailLength = typedArray.getInt(R.styleable.SpeedProgress_trailLength, 1);
		} finally {
			typedArray.recycle();
		}
	}
	
	private int colorWithAlpha(int alpha) {
		return Color.argb(alpha, Color.red(indicatorColor), Color.green(indicatorColor), Color.blue(indicatorColor));
	}
	
	/**
	 * The head at index gets highlightColor. The item just behind it gets trailColor when
	 * trailLength > 1. Older items up to trailLength-1 behind get indicatorColor. Example:
	 * trailLength 3, index 5 colors items 5, 4 and 3.
	 */
	final void styleItem(int index, int childPos, View item) {
		if (childPos == index) {
			item.setBackgroundColor(highlightColor);
		} else if (childPos == index-1 && trailLength > 1) {
			item.setBackgroundColor(trailColor);
		} else if (childPos > index-trailLength && childPos < index && trailLength > 2) {
			item.setBackgroundColor(indicatorColor);
		} else {
			item.setBackgroundColor(backgroundColor);
		}
	}
	
	private LayoutParams getItemLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) itemSize, LinearLayout.LayoutParams.MATCH_PARENT);
		if(getOrientation() == HORIZONTAL) params.rightMargin = (int) itemSpacing; 
		else params.bottomMargin = (int) itemSpacing;
		
		return params;
	}
	
	/**
	 * Start the animation.
	 */
	public void startAnimation() {
		stopAnimation();
		// One sweep lasts 1000/speed ms; speed 2 gives 500 ms.
		float animMillisecond = (1000 / speed);
		// The range starts trailLength before the first item and ends trailLength past the last,
		// so the trail enters and leaves fully. itemCount stays 0 until the first onSizeChanged,
		// which sets the range again.
		animator = ValueAnimator.ofInt(-trailLength, itemCount + trailLength);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration((int) animMillisecond);
        
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
    			int pos = 0;
    			View view = null;
    			
	            for(int i = 0; i < getChildCount(); i++) {
	            	view = getChildAt(i); if(view == null) continue;
	            	pos = (Integer) animation.getAnimatedValue();
	            	
	            	styleItem(pos, i, view);
	            }	
            }
        });
        
        animator.start();
	}
	
	/**
     * Start the animation with delay.
     *
     * <p>This method will wait a specified time and then call {@link #startAnimation()}, 
     * where the actual animation will take place.</p>
     */
	public void startAnimationDelayed(long delayMillis) {
		this.postDelayed(starter, delayMillis);
	}
	
	/**
     * Stop the animation immediatelly.
     *
     * <p>If the animation is running, it will be stopped.</p>
     */
	public void stopAnimation() {
		// A start still waiting for its delay is dropped. The rest does nothing if the animation
		// was never started or has already stopped.
		removeCallbacks(starter);
		if(animator != null && animator.isRunning())
			animator.end();
	}
	
	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		// Float division rounded up. Width 1000, size 50, spacing 30 gives 12.5, so 13 items, and
		// the last one may be clipped.
		this.itemCount = (int) Math.ceil(newWidth / (this.itemSize + itemSpacing));
		if (animator != null) animator.setIntValues(-trailLength, itemCount + trailLength);
		
		LinearLayout.LayoutParams layoutParams = getItemLayoutParams();
		// A resize rebuilds the row, so the old items are dropped first.
		removeAllViews();
		
		ImageView item = null;
		
		for(int i = 0; i < itemCount; i++) {
			item = new ImageView(getContext());
			item.setBackgroundColor(backgroundColor);
			item.setLayoutParams(layoutParams);
			
			addView(item, layoutParams);
		}
	}
}
