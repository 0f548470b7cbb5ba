/*
 * Adapts a fixed list of page views for a view pager: each page shown is the caller's own view,
 * added to the pager container on demand and removed when the pager drops it. Because a page's
 * view is also its key object, the pager matches pages by identity. A single optional listener
 * receives taps with the page index, and it is looked up at tap time, so it can be set before or
 * after pages appear.
 */
package app.list.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	private List<View> pages = new ArrayList<>();
	private OnPageClickListener clickListener;

	public BannerPagerAdapter(Context context, List<View> items) {
		// The caller's list is kept as is, not copied, so changes to it show up through getCount;
		// the context argument is not stored.
		this.pages = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, found again by position.
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A view can only have one parent, so each entry must be a distinct view not already
		// attached elsewhere.
		View view=pages.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read when the tap happens, so a listener set after this
				// page was created still gets the tap.
				if (clickListener != null) {
					clickListener.onPageClick(position);
				}
			}
		});
		container.addView(view);
		return view;
	}

	public void setClickListener(OnPageClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, so identity comparison is all the pager needs.
		return view == object;
	}

	public interface OnPageClickListener {
		public void onPageClick(int position);
	}
}
