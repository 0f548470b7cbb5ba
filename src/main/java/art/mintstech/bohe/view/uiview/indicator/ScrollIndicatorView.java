/*
 * Keeps the tab views in one horizontal LinearLayout inside the scroll view and builds them from
 * the adapter. currentItem marks the selected tab, while scrollPosition and scrollOffset follow
 * the pager's live scrolling and place the slide bar drawn over the tabs. Tapping a tab selects it
 * and reports it to the listener. setCurrentItem and onPageScrolled update that state, recolour
 * the tabs through the TextTransitionListener when one is set, and request a redraw.
 */
package art.mintstech.bohe.view.uiview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import art.mintstech.bohe.view.uiview.indicator.transition.TextTransitionListener;
import art.mintstech.bohe.view.uiview.slidebar.DrawableSlideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of tab views with a slide bar under the selected tab; the selected
 * tab is scrolled into the middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabLayout;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter adapter;
    private OnItemSelectListener onItemSelectListener;
    private TextTransitionListener transitionListener;
    private DrawableSlideBar scrollBar;
    private int currentItem;
    /**
     * These hold the page left of the scroll point and the fraction moved toward the next page, as
     * the pager reports them; dispatchDraw hands them to the slide bar.
     */
    private int scrollPosition;
    private float scrollOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than this view, which is what makes it
        // scroll.
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter == null) {
            return;
        }
        // The old tabs are collected before removeAllViews so the adapter can reuse them by
        // position as convertView; if the count grows from 3 to 5, positions 3 and 4 get null.
        List<View> oldTabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            oldTabs.add(tabLayout.getChildAt(i));
        }
        tabLayout.removeAllViews();
        int count = adapter.getPageCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final View tab = adapter.getViewForTab(i, i < oldTabs.size() ? oldTabs.get(i) : null, tabLayout);
            // A fresh listener is set on every rebuild and replaces any listener a reused view
            // had; it captures this position and this view.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentItem overwrites currentItem, so the listener gets the
                    // tab that was selected before the tap.
                    int preSelect = currentItem;
                    setCurrentItem(position);
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(tab, position, preSelect);
                    }
                }
            });
            tabLayout.addView(tab);
        }
        // Keeps the selection in range when pages are removed: item 4 of 5 becomes 2 when only 3
        // remain, and an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        updateTabs();
    }

    @Override
    public View getTabAt(int position) {
        return tabLayout.getChildAt(position);
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
        final View tab = getTabAt(item);
        if (tab != null) {
            // Posted so it runs after layout; straight after a rebuild the tab's left and width
            // can still be 0.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: in a 360 px view, a tab at left 400 that is 80 px wide
                    // gives 400 - (360 - 80) / 2 = 260, and the scroll view limits the result to
                    // its scroll range.
                    smoothScrollTo(tabLayout.getLeft() + tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        // Nothing is recoloured at offset 0, where the colours set by updateTabs stay. At position
        // 1 and offset 0.25, tab 1 gets 0.75, tab 2 gets 0.25 and every other tab gets 0.
        if (transitionListener != null && positionOffset > 0) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                float percent = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
                transitionListener.onTransition(tabLayout.getChildAt(i), percent);
            }
        }
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setOnTransitionListener(TextTransitionListener listener) {
        this.transitionListener = listener;
        // Applies the new listener straight away to the tabs already built.
        updateTabs();
    }

    public void setScrollBar(DrawableSlideBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            // The selected state lets selector backgrounds and text colours in the tab layouts
            // follow the selection.
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == currentItem ? 1 : 0);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children so it appears on top of the tabs.
        super.dispatchDraw(canvas);
        if (scrollBar != null && tabLayout.getChildCount() > 0) {
            scrollBar.draw(canvas, scrollPosition, scrollOffset, getHeight());
        }
    }
}
