/*
 * Draws an arc that starts at the top of the view and sweeps by a stored angle. setProgress maps a
 * percentage to that angle, and the stroke colour and width come from attributes or setters.
 */
package br.com.quabenix.cm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import br.com.quabenix.cm.R;

/**
 * A thin circle ring that draws its progress as an arc.
 */
public class Ring extends View {
    private int strokeColor = Color.BLACK;

    private RectF arcBounds;
    private Paint paint;
    /**
     * Default width in pixels, also used as the fallback when the attribute is absent.
     */
    private float strokeWidth = 7;
    private float angle;
    private int progress;

    public Ring(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Ring, 0, 0);
        // Load attributes
        try {
            strokeColor = a.getColor(R.styleable.Ring_ringStrokeColor, Color.BLACK);
            strokeWidth = a.getDimension(R.styleable.Ring_ringStrokeWidth, strokeWidth);
        } finally {
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        arcBounds = new RectF(0, 0, 0, 0);
        progress = 0;
    }

    public float getAngle() {
        return angle;
    }

    public int getProgress() {
        return progress;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A start of -90 degrees is the 12 o'clock position; a negative sweep runs
        // counterclockwise.
        canvas.drawArc(arcBounds, -90f, angle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Insets the bounds by the stroke width plus 2 on each side so the stroke, drawn centred
        // on the bounds, stays inside the view: width 7 on a 100 px view gives bounds from 9 to
        // 91.
        final float padding = strokeWidth + 2;
        arcBounds.set(padding, padding,
                getMeasuredWidth() - padding,
                getMeasuredHeight() - padding);
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Each percent is 3.6 degrees, negative so the arc grows counterclockwise: progress 25
        // gives -90, a quarter ring, and 100 gives a full circle.
        this.angle = -3.6f * progress;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        paint.setColor(color);

        invalidate();
    }

    public void setStrokeColor(String hexColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.strokeColor = Color.parseColor(hexColor);

        paint.setColor(this.strokeColor);
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(width);

        // The arc's inset follows the width at the next measure.
        requestLayout();
        invalidate();
    }
}
