/*
 * Draws a rectangle from the left edge whose width is the given share of the view's width, in the
 * paint's colour, which is green unless setColor changes it. Progress and colour changes each call
 * invalidate to redraw, and show only makes the view visible.
 */
package art.mintstech.bohe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load bar: fills from the left in proportion to the progress (0 to 100).
 */
public class WebProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped so the bar never draws past either edge: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The float division keeps fractions of a pixel: a 360 px wide view at progress 45 fills
        // from 0 to 162.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
