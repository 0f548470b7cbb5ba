/*
 * Finds the first TextView in a tab view and colours it by blending from the unselected to the
 * selected colour at the given fraction. The text size follows the same fraction, but only after
 * setSize has been called. Both setters return this so calls can be chained.
 */
package art.mintstech.bohe.view.uiview.indicator.transition;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Colours (and sizes, in sp) a tab's text between its unselected and selected look, following
 * how far the tab is selected (0 to 1).
 */
public class TextTransitionListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;
    private float selectSize;
    private float unSelectSize;
    /**
     * Without this flag the size fields would default to 0 and shrink the text to nothing, so text
     * size is left alone until setSize runs.
     */
    private boolean sizeSet;

    public TextTransitionListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public TextTransitionListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.sizeSet = true;
        return this;
    }

    public void onTransition(View tabView, float selectPercent) {
        TextView textView = findTextView(tabView);
        if (textView == null) {
            return;
        }
        // ArgbEvaluator blends each channel: 0 gives unSelectColor, 1 gives selectColor, and 0.5
        // gives the midpoint of each channel.
        textView.setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
        if (sizeSet) {
            // Linear in sp: setSize(18, 14) at 0.25 gives 14 + 4 * 0.25 = 15 sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    /**
     * Depth-first in child order: returns the view itself if it is a TextView, else the first
     * TextView found among its descendants, else null, and onTransition then does nothing.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
