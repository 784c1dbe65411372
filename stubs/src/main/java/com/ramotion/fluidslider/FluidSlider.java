// Stand-in for com.ramotion:fluid-slider (not served here): a plain horizontal slider with a bubble
// text and start/end labels that reports its position (0..1) while dragged and when the drag ends.
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class FluidSlider extends View {
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String bubbleText;
    private String startText;
    private String endText;
    private float position = 0.5f;
    private Function1<Float, Unit> positionListener;
    private Function0<Unit> endTrackingListener;

    public FluidSlider(Context context) {
        this(context, null);
    }

    public FluidSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(103, 58, 183));
        bubblePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        bubbleTextPaint.setColor(Color.BLACK);
        bubbleTextPaint.setTextSize(12 * density);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String text) {
        bubbleText = text;
        invalidate();
    }

    public void setStartText(String text) {
        startText = text;
        invalidate();
    }

    public void setEndText(String text) {
        endText = text;
        invalidate();
    }

    /** The thumb's position, from 0 (start) to 1 (end). */
    public float getPosition() {
        return position;
    }

    public void setPosition(float value) {
        position = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public Function1<Float, Unit> getPositionListener() {
        return positionListener;
    }

    /** Called with the new position while the user drags the thumb. */
    public void setPositionListener(Function1<Float, Unit> listener) {
        positionListener = listener;
    }

    /** Called when the user lets go of the thumb. */
    public void setEndTrackingListener(Function0<Unit> listener) {
        endTrackingListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (56 * density), heightMeasureSpec));
    }

    /**
     * This draws a flat bar, labels and a round thumb, where the library draws a bubble that rises
     * out of the bar and animates while the thumb is dragged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        canvas.drawRoundRect(0f, h / 4, getWidth(), h * 3 / 4, h / 4, h / 4, barPaint);
        float textY = h / 2 + textPaint.getTextSize() / 3;
        if (startText != null) canvas.drawText(startText, 8 * density, textY, textPaint);
        if (endText != null) canvas.drawText(endText, getWidth() - textPaint.measureText(endText) - 8 * density, textY, textPaint);
        float radius = h / 2 - 2 * density;
        float x = radius + position * (getWidth() - 2 * radius);
        canvas.drawCircle(x, h / 2, radius, bubblePaint);
        if (bubbleText != null) canvas.drawText(bubbleText, x, textY, bubbleTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        setPosition(event.getX() / getWidth());
        if (positionListener != null) positionListener.invoke(position);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && endTrackingListener != null) endTrackingListener.invoke();
        return true;
    }
}
