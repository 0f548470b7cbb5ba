/*
 * Draws an ImageView's content clipped to a rectangle with 12-pixel rounded corners, using the
 * size recorded in onLayout to build the clip path on every draw. Below API 18 the view uses a
 * software layer, since clipPath is not supported on hardware-accelerated canvases there.
 */
package art.mintstech.bohe.view.uiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

// 圆角
        float round = 12;
        // With either side 12px or less, including before the first layout when both are 0, the
        // image is drawn unclipped.
        if (viewWidth > round && viewHeight > round) {
            Path mPath = new Path();
// 添加 上边和右上角圆角
            mPath.moveTo(round, 0);
            mPath.lineTo(viewWidth - round, 0);
            mPath.quadTo(viewWidth, 0, viewWidth, round);
// 添加 右边和右下角圆角
            mPath.lineTo(viewWidth, viewHeight - round);
            mPath.quadTo(viewWidth, viewHeight, viewWidth - round, viewHeight);
// 添加 下边和左下角圆角
            mPath.lineTo(round, viewHeight);
            mPath.quadTo(0, viewHeight, 0, viewHeight - round);
// 添加 左边和左上角圆角，和开始的地方连起来
            mPath.lineTo(0, round);
            mPath.quadTo(0, 0, round, 0);
            canvas.clipPath(mPath);
        }

        super.onDraw(canvas);
    }

    float viewWidth;
    float viewHeight;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
