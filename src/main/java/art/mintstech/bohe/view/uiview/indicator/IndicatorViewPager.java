/*
 * Links an Indicator and a ViewPager in both directions. The constructor registers a tab-select
 * listener that jumps the pager to the tapped page, and a page-change listener that passes the
 * scroll fraction and the new selection back to the indicator. setAdapter then gives the adapter
 * its indicator, installs it on both views and syncs the first selection. currentPage holds the
 * last selected page so the outside listener can be told both the old and the new position.
 */
package art.mintstech.bohe.view.uiview.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import art.mintstech.bohe.view.uiview.viewpager.ConflictViewPager;

/**
 * Ties an {@link Indicator} to a ViewPager: a tab tap turns the page, and paging moves the tab
 * selection.
 */
public class IndicatorViewPager {

    private final Indicator indicatorView;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    private int currentPage;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Passing false switches pages without the smooth-scroll animation; the pager's
                // onPageSelected then calls back into the indicator.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The old page is read before it is overwritten, so moving from the first page to
                // the third reports (0, 2).
                int preSelect = currentPage;
                currentPage = position;
                // This path also covers swipes, which the tab-select listener never sees.
                indicatorView.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(preSelect, position);
                }
            }
        });
    }

    public Indicator getIndicatorView() {
        return indicatorView;
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        // The adapter needs the indicator so that its own notifyDataSetChanged rebuilds the tabs
        // as well as the pages.
        adapter.indicator = indicatorView;
        viewPager.setAdapter(adapter);
        indicatorView.setAdapter(adapter);
        // Read after the pager has its adapter so the indicator starts on the pager's current
        // page, 0 for a fresh pager.
        currentPage = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentPage);
    }

    /**
     * Whether the pages can be turned by swiping; tab taps turn them either way.
     */
    public void setPageCanScroll(boolean canScroll) {
        // A plain ViewPager has no switch, so the call has no effect and swiping stays on.
        if (viewPager instanceof ConflictViewPager) {
            ((ConflictViewPager) viewPager).setCanScroll(canScroll);
        }
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * One fragment page and one tab view per position; notifyDataSetChanged also rebuilds the tab
     * views, handing each old view back as convertView.
     */
    public static abstract class IndicatorFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Null until IndicatorViewPager.setAdapter sets it; until then notifyDataSetChanged
         * refreshes only the pages.
         */
        private Indicator indicator;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract int getPageCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentForPage(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // The pages are refreshed first, then the tabs are rebuilt from getPageCount and
            // getViewForTab.
            super.notifyDataSetChanged();
            if (indicator != null) {
                indicator.notifyDataSetChanged();
            }
        }
    }
}
