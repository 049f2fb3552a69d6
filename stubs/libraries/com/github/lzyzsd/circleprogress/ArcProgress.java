/*
 * Stand-in for the circleprogress library's ArcProgress, which no registry serves: a view that
 * draws an open arc filled in proportion to progress out of 100, the progress as "N%" in the
 * middle and a bottom text below it. Written for Elneno from its callers (CompatibilityActivity,
 * CompatibilityActivity1, MainActivityNew); this is not the real library.
 * It reads no custom XML attributes. Sizes given to the setters are in pixels.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArcProgress extends View {

    private static final float ARC_ANGLE = 288f;
    private static final int MAX = 100;
    private static final String SUFFIX = "%";

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private final int finishedColor = Color.rgb(63, 143, 216);
    private final int unfinishedColor = Color.rgb(221, 221, 221);
    private final float strokeWidth;
    private final float textSize;

    private int progress = 0;
    private int textColor = Color.DKGRAY;
    private String bottomText = "";
    private float bottomTextSize;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = dp(4);
        textSize = sp(36);
        bottomTextSize = sp(12);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /** The progress shown, 0..100 (not used by the app; for tests). */
    public int getProgress() {
        return progress;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText == null ? "" : bottomText;
        invalidate();
    }

    /** Bottom text size in pixels. */
    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        invalidate();
    }

    /** Colour of both texts. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(100);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f + strokeWidth / 2f;
        float top = (getHeight() - side) / 2f + strokeWidth / 2f;
        arcBounds.set(left, top, left + side - strokeWidth, top + side - strokeWidth);
        float startAngle = 270f - ARC_ANGLE / 2f;

        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(arcBounds, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(finishedColor);
        canvas.drawArc(arcBounds, startAngle, ARC_ANGLE * progress / MAX, false, arcPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float centreY = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + SUFFIX, arcBounds.centerX(), centreY, textPaint);

        if (!bottomText.isEmpty()) {
            textPaint.setTextSize(bottomTextSize);
            float bottomY = arcBounds.bottom - textPaint.descent();
            canvas.drawText(bottomText, arcBounds.centerX(), bottomY, textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
