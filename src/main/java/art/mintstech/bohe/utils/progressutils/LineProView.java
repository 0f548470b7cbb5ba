/*
 * Horizontal rounded bar: a full-width track with a fill drawn over it from the left, redrawn
 * whenever the progress is set.
 */
package art.mintstech.bohe.utils.progressutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar: a grey track with the filled share (0-100) drawn over it.
 */
public class LineProView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double progress;

    public LineProView(Context context) {
        this(context, null);
    }

    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#00FFC0"));
    }

    public void setProgress(double progress) {
        // Clamped to 0–100, so the fill never runs past either end of the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives fully rounded ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill's right edge is the progress share of the width, e.g. 40 on a 300 px view ends
        // at 120.
        rect.right = (float) (getWidth() * progress / 100);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
