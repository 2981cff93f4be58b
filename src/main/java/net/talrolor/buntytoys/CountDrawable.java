/*
 * Holds a count string set through setCount, which decides once whether draw should paint anything
 * and asks the host to redraw. draw then sizes the circle and the text from the current bounds.
 */
package net.talrolor.buntytoys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Cart badge layer: the count in a red circle at the top right of the icon; nothing for "0" or empty.
 */
public class CountDrawable extends Drawable {
    private Paint badgePaint;
    private Paint textPaint;
    private Rect textRect = new Rect();
    private String count = "";
    private boolean willDraw;

    public CountDrawable(Context context) {
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        // A quarter of the larger side: for 96 by 96 bounds the radius is 24 and the centre sits
        // at 72, 24, touching the top and right edges.
        float radius = Math.max(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        // Three or more characters shrink the text to one radius, while one or two characters get
        // 1.4 radii, which is 33.6 in that example.
        textPaint.setTextSize(radius * (count.length() > 2 ? 1f : 1.4f));
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // The baseline sits half the glyph height below the centre, which centres the digits
        // vertically.
        canvas.drawText(count, centerX, centerY + textRect.height() / 2f, textPaint);
    }

    public void setCount(String count) {
        this.count = count == null ? "" : count;
        // The test is for exactly "0", so a string like "00" still shows a badge.
        willDraw = !this.count.isEmpty() && !this.count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
