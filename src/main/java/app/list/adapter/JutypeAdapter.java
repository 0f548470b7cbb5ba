/*
 * Shows a fixed list of entries, each with a title, a name and a local image resource, in a plain
 * list. getView reuses recycled rows through a tag holder, so views are looked up only when a row
 * is first inflated. The list is kept as given and must not be null, as the count reads it
 * directly.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.JutypeEntity;

import art.mintstech.bohe.R;

import java.util.List;

public class JutypeAdapter extends BaseAdapter {
	private List<JutypeEntity> list;
	private LayoutInflater inflater;

	public JutypeAdapter(Context context , List<JutypeEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		// A null list throws here; there is no empty fallback.
		return list.size();
	}

	@Override
	public JutypeEntity getItem(int position) {
		// Returns the typed entry, so callers need no cast.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JutypeHolder holder=null;
		if (convertView==null){
			holder=new JutypeHolder();
			// Inflates with the parent but unattached so the row keeps the list's layout
			// parameters.
			convertView=inflater.inflate(R.layout.item_julx_list,parent,false);

			holder.imageView=convertView.findViewById(R.id.im_list);
			holder.titleText=convertView.findViewById(R.id.list_name);
			holder.artworkText=convertView.findViewById(R.id.artwork);
			convertView.setTag(holder);
		}else {
			// A recycled row already carries its holder as a tag, so no view lookups repeat.
			holder= (JutypeHolder) convertView.getTag();
		}

		holder.titleText.setText(list.get(position).getTitle());
		holder.artworkText.setText(list.get(position).getName());
		// The image is set as a background from a resource id, not loaded from a URL.
		holder.imageView.setBackgroundResource(list.get(position).getImgId());
		return convertView;
	}

	public static class JutypeHolder {
		public TextView titleText, artworkText;
		public ImageView imageView;
	}
}
