/*
 * Shows each string of a list as one text row in a ListView, reusing row views through a holder
 * kept in the view tag.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import art.mintstech.bohe.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items;

    public StringListAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null, because there is no empty fallback here.
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated against the parent without attaching it, so the row's layout
            // parameters apply while the ListView stays in charge of adding it.
            convertView = inflater.inflate(R.layout.item_ver, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.tv_cont);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
