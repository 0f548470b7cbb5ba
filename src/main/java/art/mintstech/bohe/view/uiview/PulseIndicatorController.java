/*
 * Replaces the bar animation with manual stepping. Each of the four repeating animators serves
 * only as a per-frame tick. Its listener moves the bar's scale by 0.025 up or down, reverses at
 * the ends, then requests a redraw.
 */
package art.mintstech.bohe.view.uiview;

import android.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PulseIndicatorController extends BarIndicatorController {

    public PulseIndicatorController(int[] delays) { super(delays); }

    @Override
    public List<ValueAnimator> createAnimators() {
        List<ValueAnimator> animators = new ArrayList<>();
        for(int i = 0;i < 4;i++){
            final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setStartDelay(startDelays[i]);

            final int finalI = i;
            scaleAnimator.addUpdateListener((animation) -> {
                // A fixed locale writes the '.' that parseFloat reads, whatever the device's locale.
                DecimalFormat sf = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
                if(growing[finalI]) {
                    // Rounding to three decimals stops float error from building up, so repeated
                    // steps land exactly on 1.000 or 0.000.
                    this.currentScales[finalI] = Float.parseFloat(sf.format(this.currentScales[finalI]+0.025f));
                }else{
                    this.currentScales[finalI] = Float.parseFloat(sf.format(this.currentScales[finalI]-0.025f));
                }
                // Reaching either bound flips that bar's direction, so each bar oscillates between
                // 0 and 1 at 0.025 per update.
                if(this.currentScales[finalI]>=1|| this.currentScales[finalI]<=0) {
                    this.growing[finalI] =! this.growing[finalI];
                }
                this.postInvalidateTarget();
            });
            scaleAnimator.start();

            animators.add(scaleAnimator);
        }

        return animators;
    }
}
