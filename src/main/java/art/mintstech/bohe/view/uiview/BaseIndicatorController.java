/*
 * Base for animated loading indicators: a subclass supplies its ValueAnimators in createAnimators
 * and draws in draw, while the per-index currentScales and growing arrays hold each animated
 * element's state. The hosting view binds itself with bindTarget, and initAnimators must run
 * before applyAnimStatus does anything, since a null animator list makes it return at once. Ending
 * or cancelling a running animator resets that index to its default scale and growing direction
 * and requests a redraw.
 */
package art.mintstech.bohe.view.uiview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseIndicatorController {
    /**
     * Held weakly so the controller does not keep the view from being collected; the getters treat
     * a missing view as size 0 or null.
     */
    private WeakReference<View> targetRef;

    /**
     * Indexed by animator position in applyAnimStatus, so createAnimators may return at most four
     * animators.
     */
    float[] currentScales = {0.5f, 0.2f, 0.9f, 0.6f};
    boolean[] growing = {true, true, true, true};
    private float[] defaultScales = {0.5f, 0.2f, 0.9f, 0.6f};
    private List<ValueAnimator> animators;

    public void bindTarget(View target) {
        targetRef = new WeakReference<>(target);
    }

    public int getTargetHeight() {
        return getTarget() != null ? getTarget().getHeight() : 0;
    }

    public View getTarget() {
        return targetRef != null ? targetRef.get() : null;
    }

    public int getTargetWidth() {
        return getTarget() != null ? getTarget().getWidth() : 0;
    }

    public void initAnimators() {
        animators = createAnimators();
    }

    public void postInvalidateTarget() {
        if (getTarget() != null) {
            getTarget().postInvalidate();
        }
    }

    public abstract List<ValueAnimator> createAnimators();

    public abstract void draw(Canvas canvas, Paint paint);

    public void applyAnimStatus(AnimStatus status) {

        if (animators == null) {
            return;
        }
        int count = animators.size();

        for (int i = 0; i < count; i++) {
            ValueAnimator animator = animators.get(i);

            boolean isRunning = animator.isRunning();
            switch (status) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;
                case END:
                    // Only running animators are reset; a stopped one keeps whatever scale it last
                    // had.
                    if (isRunning) {
                        animator.end();
                        currentScales[i] = defaultScales[i];
                        growing[i] = true;
                        postInvalidateTarget();
                    }
                    break;
                case CANCEL:
                    if (isRunning) {
                        animator.cancel();
                        currentScales[i] = defaultScales[i];
                        growing[i] = true;
                        postInvalidateTarget();
                    }
                    break;
            }
        }
    }

    public enum AnimStatus {
        START, END, CANCEL
    }

}
