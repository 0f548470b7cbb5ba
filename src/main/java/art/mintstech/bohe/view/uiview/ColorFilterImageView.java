/*
 * Tints the image by multiplying it with grey when a finger goes down and clears the tint on
 * release or cancel, then passes every event on to ImageView.
 */
package art.mintstech.bohe.view.uiview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that darkens its image while it is pressed.
 */
public class ColorFilterImageView extends ImageView {

    public ColorFilterImageView(Context context) {
        this(context, null);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel has to clear the tint too, or a touch taken over by a scrolling parent would
            // leave the image dark.
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
        }
        // Passing the event on keeps ImageView's own click and long-press handling working.
        return super.onTouchEvent(event);
    }
}
