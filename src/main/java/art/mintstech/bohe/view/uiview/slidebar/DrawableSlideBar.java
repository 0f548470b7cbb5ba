package art.mintstech.bohe.view.uiview.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import art.mintstech.bohe.view.uiview.indicator.Indicator;

/**
 * Draws a drawable at the bottom of the indicator under the selected tab, sliding toward the next
 * tab as the page scrolls. The bar is the given height in px and the drawable's own width (the
 * tab's width when it has none).
 */
public class DrawableSlideBar {

    private final Indicator indicator;
    private final Drawable drawable;
    private final int height;

    public DrawableSlideBar(Context context, Indicator indicator, Drawable drawable, int height) {
        this.indicator = indicator;
        this.drawable = drawable;
        this.height = height;
    }

    public void draw(Canvas canvas, int position, float offset, int bottom) {
        View tab = indicator.getTabAt(position);
        if (tab == null || drawable == null) {
            return;
        }
        int parentLeft = tab.getParent() instanceof View ? ((View) tab.getParent()).getLeft() : 0;
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = indicator.getTabAt(position + 1);
        if (next != null && offset > 0) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * offset;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : tab.getWidth();
        int left = (int) (parentLeft + center - width / 2f);
        drawable.setBounds(left, bottom - height, left + width, bottom);
        drawable.draw(canvas);
    }
}
