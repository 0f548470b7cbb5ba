/*
 * Drives and draws four bars whose heights pulse out of step. createAnimators starts one repeating
 * animator per bar, which writes that bar's scale into the shared currentScales array and requests
 * a redraw; draw reads those scales. startDelays needs at least four entries, one start offset per
 * bar.
 */
package art.mintstech.bohe.view.uiview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BarIndicatorController extends BaseIndicatorController {

    public int[] startDelays;

    public BarIndicatorController(int[] delays){ this.startDelays = delays; }

    /**
     * One endless scale animator per bar (1 to 0.3 and back), each started after its delay.
     */
    @Override
    public List<ValueAnimator> createAnimators() {
        List<ValueAnimator> animators = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            final int index = i;
            // Each one-second cycle shrinks the bar to 30% of its height and back.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            scaleAnimator.setDuration(1000);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setStartDelay(startDelays[i]);
            scaleAnimator.addUpdateListener(animation -> {
                currentScales[index] = (float) animation.getAnimatedValue();
                postInvalidateTarget();
            });
            scaleAnimator.start();
            animators.add(scaleAnimator);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint){
        final float barW = (getTargetWidth() - CommonUtils.dpToPx(MainApplication.APP_CONTEXT, 2.0) * 4) / 3;
        final float height = getTargetHeight();

        for(int i = 0;i < 4;i++) {
            canvas.save();
            // Bar i starts at i bar widths plus i+1 gaps of 2dp, and the origin moves to the
            // bottom edge. The rectangle spans from -height to 0, so scaling by currentScales[i]
            // shrinks the bar toward its base. For example, with width 100px and 2dp as 6px, barW
            // is (100 - 24) / 3 ≈ 25.3, so bar 1 starts at 37.3px.
            canvas.translate(i * barW + CommonUtils.dpToPx(MainApplication.APP_CONTEXT, 2.0)* (i+1), height);
            canvas.scale(1, currentScales[i]);
            final RectF rect = new RectF(-CommonUtils.dpToPx(MainApplication.APP_CONTEXT, 2.0), -getTargetHeight(), 0, 0);
            canvas.drawRoundRect(rect, 6, 6, paint);
            canvas.restore();
        }
    }
}
