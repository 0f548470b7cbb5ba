/*
 * Draws a loading indicator by handing its canvas and a shared fill paint to a controller. The
 * constructors read the indicator type and color attributes, set up the paint, create the
 * controller and bind the view to it; only type 4 creates one, a PulseIndicatorController with
 * four zero delays. Measuring defaults to a 45dp square, and setAnimationStatus passes start, end
 * or cancel requests to the controller.
 */
package art.mintstech.bohe.view.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import art.mintstech.bohe.R;

public class SLoadingIndicatorView extends View {

    int indicatorType;
    int indicatorColor;

    Paint paint;

    BaseIndicatorController controller;

    private boolean started = false;


    public SLoadingIndicatorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public SLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public SLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // attrs is null for the one-argument constructor, so both attributes take their defaults.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.SLoadingIndicatorView);
        // Pulse (4) is the only type that creates a controller, and the calls below need one, so
        // it is also the default.
        indicatorType = typedArray.getInt(R.styleable.SLoadingIndicatorView_sl_indicator, 4);
        indicatorColor = typedArray.getColor(R.styleable.SLoadingIndicatorView_sl_indicatorColor, Color.WHITE);
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        initIndicator();

    }

    private void initIndicator() {
         if (indicatorType == 4) {
            final int[] SCALE_DELAYS = new int[4];

            // An UNSPECIFIED measure makes onMeasure settle on the 45dp default.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
                    .makeMeasureSpec
                            (0, MeasureSpec.UNSPECIFIED));

             for (int i = 0; i < 4; i++) {
                SCALE_DELAYS[i] = 0;

            }
            controller = new PulseIndicatorController(SCALE_DELAYS);
            // This runs before bindTarget below, so while the animators are created the controller
            // has no target and reports its size as 0.
            this.startAnimation();
            bringToFront();
         }
        controller.bindTarget(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size in dp, used as is under UNSPECIFIED, capped under AT_MOST and replaced
        // under EXACTLY.
        int mWidth = 45;
        int mHeight = 45;

        mWidth = dipToPx(mWidth);
        mHeight = dipToPx(mHeight);

        mWidth = resolveMeasuredSize(mWidth, widthMeasureSpec);
        mHeight = resolveMeasuredSize(mHeight, heightMeasureSpec);

        setMeasuredDimension(mWidth, mHeight);
    }

    public void startAnimation() {
        // The flag makes repeat calls no-ops; the animators are only created here and start when
        // setAnimationStatus(START) is called.
        if (!started) {
            started = true;
                controller.initAnimators();
        }
    }

    void drawIndicator(Canvas canvas) {
        controller.draw(canvas, paint);

    }

    private int dipToPx(int dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // For example, density 2.75 gives 45dp as 123px.
        return (int) (scale * dipValue);
    }

    //类似Android源码的 getDefaultSize 和 resolveSize 方法
    private int resolveMeasuredSize(int attempted, int spec) {
        // For example, AT_MOST 100 with a wanted 124 gives 100, while EXACTLY 100 gives 100
        // whatever is wanted.
        final int mode = MeasureSpec.getMode(spec);
        final int sizeSpec = MeasureSpec.getSize(spec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return sizeSpec;
            case MeasureSpec.AT_MOST:
                return Math.min(attempted, sizeSpec);
            case MeasureSpec.UNSPECIFIED:
            default:
                return attempted;
        }
    }

    /**
     * Has no effect until the controller's animators exist, as applyAnimStatus returns when the
     * list is null.
     */
    public void setAnimationStatus(BaseIndicatorController.AnimStatus status) {
        controller.applyAnimStatus(status);
    }

}
