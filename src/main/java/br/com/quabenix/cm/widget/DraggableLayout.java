/*
 * Shows a narrow coloured strip centred in the layout that can grow sideways to fill it by scaling
 * its X axis instead of resizing. The strip is added as a child during the first layout, and its
 * touches go to a DraggableTouchListener built with this layout; the package-private fields and
 * helpers hold drag state that code in the same package can read and change. Public calls expand
 * the strip from the centre or from either side, or restore it to scale 1. Each change runs as a
 * 300 ms scale animation, and a DraggableListener is told about expansions.
 */
package br.com.quabenix.cm.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import br.com.quabenix.cm.R;

/**
 * An expandable/collapsable {@link FrameLayout} with expanding/collapsing transition.
 */
public class DraggableLayout extends FrameLayout {
    final FrameLayout container;
    private final FrameLayout.LayoutParams containerParams;
    /**
     * Strip width in pixels, truncated from the containerWidth attribute; the fallback of 50 is
     * also taken as pixels.
     */
    private final int containerSize;

    float lastTouchX;
    // state: 0 collapsed, 3 expanded; direction: -1 undefined, 0 left, 1 right
    int touchSlop, state, direction;

    private Float initialX = null, initialWidth = null;
    VelocityTracker velocityTracker = VelocityTracker.obtain();

    private DraggableListener dragListener;
    private TouchInterceptor interceptListener;
    private View.OnTouchListener touchListener = new DraggableTouchListener(this);

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        final TypedArray typedArray;
        typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DraggableLayout, 0, 0);

        int color;
        try {
            color = typedArray.getColor(R.styleable.DraggableLayout_containerColor, Color.BLACK);
            containerSize = (int) typedArray.getDimension(R.styleable.DraggableLayout_containerWidth, 50);
        } finally {
            typedArray.recycle();
        }

        containerParams = new FrameLayout.LayoutParams(containerSize, ViewGroup.LayoutParams.MATCH_PARENT);

        container = new FrameLayout(context);
        container.setOnTouchListener(touchListener);
        container.setBackgroundColor(color);
    }

    /**
     * Adds the drag, as a fraction of the width, to the current scale, since (w + d) / w - 1
     * equals d / w: width 100, displacement 50 and scale 1 give 1.5, and a drag of -50 from there
     * gives 1.0.
     */
    float computeScale(float displacement, float width) {
        return (width + displacement) / width + container.getScaleX() - 1;
    }

    private void animateScale(float scale) {
        animateScale(scale, null);
    }

    /**
     * Starts from the current scaleX, not from 1, so it can begin mid-drag; the
     * anticipate-overshoot curve pulls back first and then passes the target before settling.
     */
    private void animateScale(float scale, AnimationEndCallback callback) {
        ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(container, "scaleX", container.getScaleX(), scale);

        scaleAnimation.addListener(new DraggableAnimatorListener(this, callback));

        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        scaleAnimation.setDuration(300);

        scaleAnimation.start();
    }

    private void expandFromSide(int side) {
        direction = side;
        state = 3;

        // The listener is told before the animation starts: direction 0 reports onExpandToRight, any
        // other value onExpandToLeft.
        notifyDragListener();

        final float childWidth = container.getMeasuredWidth();
        final float parentWidth = this.getMeasuredWidth();

        final float pivotX = side == 1 ? childWidth : 0;

        container.setPivotX(pivotX);
        // Because the strip is centred, the scaled width reaches the far edge from either side:
        // parent 400 and strip 50 give margin 175 and scale 225 / 50 = 4.5, spanning 175 to 400
        // from the left pivot or 0 to 225 from the right.
        animateScale((parentWidth - this.containerParams.leftMargin) / childWidth);
    }

    void cancelTouch(MotionEvent ev) {
        // Read before the cancel is dispatched; a disabled layout still cancels the gesture but
        // never snaps.
        final boolean isUp = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();

        dispatchCancelEvent(ev);

        if (isUp) {
            final float childWidth = container.getMeasuredWidth();
            final float parentWidth = this.getMeasuredWidth();

            // Snaps open once the scaled strip is wider than a third of the parent; parent 300 and
            // strip 50 need a scale above 2. The pivot set during the drag stays, so the strip
            // opens towards the side it was dragged.
            if (container.getScaleX() * childWidth > parentWidth / 3) {
                state = 3;
                notifyDragListener();
                animateScale((parentWidth - this.containerParams.leftMargin) / childWidth);
            } else {
                state = 0;
                animateScale(1);
            }
        }
    }

    /**
     * The first call only fixes the direction from the sign (positive gives 0, zero or negative
     * gives 1) and returns the displacement unchanged without moving the pivot. Later calls pin
     * the matching edge, and direction 1 flips the sign.
     */
    final float applyDirection(float displacement, float childWidth) {
        switch (direction) {
            case -1:
                if (displacement > 0) {
                    this.direction = 0;
                } else {
                    this.direction = 1;

                }
                break;
            case 0:
                container.setPivotX(0);
                break;
            case 1:
                container.setPivotX(childWidth);
                displacement *= -1;  // Valores negativos para o lado direito
                break;
        }

        return displacement;
    }

    private void dispatchCancelEvent(MotionEvent event) {
        // The copy leaves the caller's event untouched and is recycled right after the base
        // FrameLayout handles it.
        final MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);

        super.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    final void clickContainer() {
        // Exact comparison: only a strip at rest at scale 1 is clicked.
        if (container.getScaleX() == 1) {
            container.performClick();
        }
    }

    private void notifyDragListener() {
        if (dragListener != null) {
            if (direction == 0) {
                dragListener.onExpandToRight();
            } else {
                dragListener.onExpandToLeft();
            }
        }
    }

    /**
     * Clamps at 1, so dragging never shrinks the strip below its normal width.
     */
    final void setContainerScale(float scale) {
        if (scale > 1) {
            container.setScaleX(scale);
        } else {
            container.setScaleX(1);
        }
    }

    public void expand() {
        state = 3;

        if (dragListener != null) {
            dragListener.onExpand();
        }

        final float childWidth = container.getMeasuredWidth();
        final float parentWidth = this.getMeasuredWidth();

        // Pinning the centre grows the strip evenly both ways; scale parent / strip, for example
        // 400 / 50 = 8, makes it as wide as the parent.
        container.setPivotX(childWidth / 2);
        animateScale(parentWidth / childWidth);
    }

    public void restore(AnimationEndCallback callback) {
        state = 0;
        animateScale(1f, callback);
    }

    public void expandFromRight() {
        expandFromSide(1);
    }

    public void expandFromLeft() {
        expandFromSide(0);
    }

    public void restoreDefault() {
        restore(null);
    }

    public int getContainerSize() {
        return containerSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptListener != null) return interceptListener.onInterceptTouch(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (initialX == null) initialX = this.getX();
        // Recomputed on every layout so the strip stays centred: width 400 and size 50 give 175.
        containerParams.leftMargin = (this.getMeasuredWidth() / 2) - (containerSize / 2);
        if (container.getParent() == null) {
            // addViewInLayout adds the child without requesting another layout, and this runs only
            // while the strip has no parent.
            this.addViewInLayout(container, 0, containerParams);
            // Added after this pass measured the children, so it is measured and placed here once.
            measureChild(container, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (initialWidth == null) initialWidth = (float) this.getMeasuredWidth();
    }

    // Setters

    public void setOnContainerClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    public void setOnDragListener(DraggableListener listener) {
        this.dragListener = listener;
    }

    public void setOnInterceptTouchListener(TouchInterceptor listener) {
        this.interceptListener = listener;
    }

}
