package art.mintstech.bohe.view.uiview.indicator;

import android.view.View;

/**
 * Tab strip driven by an {@link IndicatorViewPager}: it shows one tab view per page, follows the
 * pager's scrolling and reports tab taps.
 */
public interface Indicator extends TabStripIndicator {

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    int getCurrentItem();

    void onPageScrolled(int position, float positionOffset);

    void setOnItemSelectListener(OnItemSelectListener listener);

    interface OnItemSelectListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
