package art.mintstech.bohe.view.uiview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CommonUtils;

public class BarIndicatorController extends BaseIndicatorController {

    public int[] startDelays;

    public BarIndicatorController(int[] delays){ this.startDelays = delays; }

    @Override
    public void draw(Canvas canvas, Paint paint){
        // Four 2dp gaps are subtracted, then the rest is split into thirds. With width 50 and 2dp
        // = 4px, barW ≈ 11.33 and the bar ends land at 4, 19.33, 34.67 and 50.
        final float barW = (getTargetWidth() - CommonUtils.dpToPx(MainApplication.APP_CONTEXT, 2.0) * 4) / 3;
        final float height = getTargetHeight();

        for(int i = 0;i < 4;i++) {
            canvas.save();
            canvas.translate(i * barW + CommonUtils.dpToPx(MainApplication.APP_CONTEXT, 2.0)* (i+1), height);
            // The origin is at the bar's bottom, so scaling shrinks the bar toward the bottom
            // edge.
            canvas.scale(1, currentScales[i]);
            final RectF rect = new RectF(-CommonUtils.dpToPx(MainApplication.APP_CONTEXT, 2.0), -getTargetHeight(), 0, 0);
            canvas.drawRoundRect(rect, 6, 6, paint);
            canvas.restore();
        }
    }
}
