/*
 * Draws a radio button with a top compound drawable shifted down so that the drawable plus its
 * padding sits vertically centred; the text height is not counted in the centring.
 */
package art.mintstech.bohe.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

@SuppressLint("AppCompatCustomView")
/**
 * 图在文字上边，图 文居中
 */
public class DrawableCenterRadioButton extends RadioButton {
    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 1 is the top slot of the left, top, right, bottom array.
            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                float drawablePadding = getCompoundDrawablePadding();
                float contentHeight = drawableTop.getIntrinsicHeight() + drawablePadding;//内容高度
                drawableTop.getIntrinsicWidth();
                float dx = 0;
                // For a 100 px tall view with a 40 px drawable and 8 px padding, contentHeight is
                // 48 and the canvas moves down by 26 px.
                float dy = (getHeight() - contentHeight) / 2;
                canvas.translate(dx, dy); //把要绘制的内容移动x, y
            }
        }
        // The translation applies to everything super draws, the text included.
        super.onDraw(canvas);
    }

}
