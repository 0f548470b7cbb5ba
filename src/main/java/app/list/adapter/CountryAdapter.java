package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.view.uiview.IndexedContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country list grouped by the first character of each sortKey. A catalog header is shown only on
 * the first row of each group.
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {
	private List<IndexedContact> items;
	private Context context;

	public CountryAdapter(Context context, List<IndexedContact> items) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount and getItem never see null.
		if (items == null) {
			this.items = new ArrayList<>();
		} else
			this.items = items;
	}

	public void setItems(List<IndexedContact> contacts) {
		if (contacts == null) {
			this.items = new ArrayList<>();
		} else
			this.items = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//返回背景字母的位置
	@Override
	public int getPositionForSection(int sectionIndex) {
		// '#' always maps to the top of the list.
		if (sectionIndex == '#') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = items.get(i).sortKey;
				// Returns the first row whose upper-cased first character equals the section, or
				// -1 when none does. Every sortKey must be non-empty or charAt throws.
				char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
		}
		return -1;
	}

	//返回背景字母资源
	@Override
	public int getSectionForPosition(int position) {
		// The section is the raw first character as an int, e.g. "A..." gives 65.
		return items.get(position).sortKey.charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		CountryViewHolder holder;
		View view;
		final IndexedContact contact = items.get(position);
		if (convertView == null) {
			holder = new CountryViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.coogame_country_item, null);
			holder.catalogText = view.findViewById(R.id.country_catalog);
			holder.nameText = view.findViewById(R.id.country_name);
			holder.numberText = view.findViewById(R.id.country_number);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CountryViewHolder) view.getTag();
		}
		int section = getSectionForPosition(position);
		// The header is visible only when this row is the first row found for its section.
		if (position == getPositionForSection(section)) {
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogText.setText(contact.sortKey);
		} else {
			holder.catalogText.setVisibility(View.GONE);
		}
		holder.nameText.setText(items.get(position).name);
		holder.numberText.setText(items.get(position).number);
		return view;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public static class CountryViewHolder {
		public TextView catalogText;
		public TextView nameText;
		public TextView numberText;
	}
}
