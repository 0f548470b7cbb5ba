/*
 * Lets a GridView inside a scrolling parent measure to the full height of its rows.
 */
package art.mintstech.bohe.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * description :  在scrollview上添加gridview显示不完全的解决方式
 */
public class ScrollGridView extends GridView {
    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 is Integer.MAX_VALUE >> 2, a size that fits in a MeasureSpec, and AT_MOST lets
        // the grid take as much height as its rows need.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(536870911,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
