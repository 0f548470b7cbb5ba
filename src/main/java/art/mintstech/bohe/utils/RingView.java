/*
 * Draws a ring of coloured arcs sized as shares of the counts total, clockwise from the top.
 * startDraw resets the swept angle to 0. Each frame then grows it by step degrees and requests
 * another frame until it reaches 360.
 */
package art.mintstech.bohe.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring split into segments in proportion to the given counts, one colour per segment. startDraw
 * sweeps it in, the given number of degrees per frame.
 */
public class RingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int[] colors = new int[0];
    private float[] counts = new float[0];
    /**
     * Starts at 360, so the ring is drawn whole until startDraw is called.
     */
    private float sweptAngle = 360;
    private int step;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColors(String... colorStrings) {
        colors = new int[colorStrings.length];
        for (int i = 0; i < colorStrings.length; i++) {
            colors[i] = Color.parseColor(colorStrings[i]);
        }
    }

    public void setAnglesData(String[] data) {
        counts = new float[data.length];
        for (int i = 0; i < data.length; i++) {
            try {
                // Negative or unparseable counts become 0, so they take no share of the ring.
                counts[i] = Math.max(0, Float.parseFloat(data[i]));
            } catch (NumberFormatException e) {
                counts[i] = 0;
            }
        }
    }

    public void startDraw(int step) {
        // At least 1, so the animation always reaches 360 and stops.
        this.step = Math.max(1, step);
        sweptAngle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is an eighth of the smaller side, and the rect is inset by half of it to keep
        // the stroke inside the view; e.g. 200×200 gives stroke 25 and a rect from 12.5 to 187.5.
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float total = 0;
        for (float count : counts) {
            total += count;
        }
        // With no positive count, one plain arc is drawn, which also avoids dividing by zero.
        if (total <= 0) {
            paint.setColor(Color.parseColor("#33FFFFFF"));
            canvas.drawArc(rect, -90, sweptAngle, false, paint);
        } else {
            float start = -90;
            for (int i = 0; i < counts.length; i++) {
                // Each arc is its share or what is left of the swept angle, e.g. counts 1 and 3 at
                // swept 120 draw 90 degrees, then 30.
                float sweep = Math.min(360 * counts[i] / total, sweptAngle - (start + 90));
                if (sweep <= 0) {
                    break;
                }
                // Colours repeat when there are fewer colours than counts; with none set, white is
                // used.
                paint.setColor(colors.length > 0 ? colors[i % colors.length] : Color.WHITE);
                canvas.drawArc(rect, start, sweep, false, paint);
                start += 360 * counts[i] / total;
            }
        }
        if (sweptAngle < 360) {
            sweptAngle = Math.min(360, sweptAngle + step);
            postInvalidateOnAnimation();
        }
    }
}
