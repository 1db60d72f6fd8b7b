/*
 * Draws a count badge over an image: setNumber stores the count and asks for a redraw, and onDraw
 * paints the image first, then a filled circle in the top-right corner with the count centred in
 * it.
 */
package com.tx.weituyun.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with a red number badge at its top-right corner; no badge when the number is 0.
 */
public class NumberImageView extends AppCompatImageView {

    private int number;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Ten scaled pixels, so the badge text follows the user's font size setting.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero and negative counts draw no badge at all, only the image.
        if (number <= 0) {
            return;
        }
        // An 8dp radius with its centre at (width - radius, radius) makes the circle touch the
        // view's top and right edges.
        float radius = 8 * getResources().getDisplayMetrics().density;
        float cx = getWidth() - radius;
        canvas.drawCircle(cx, radius, radius, circlePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down. For example, ascent -9 and descent 3 put the baseline at radius + 3,
        // which centres the glyphs on the circle.
        canvas.drawText(String.valueOf(number), cx, radius - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
