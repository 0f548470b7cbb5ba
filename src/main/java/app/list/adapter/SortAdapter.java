/*
 * Feeds a ListView of sort options, with each row showing a type label and a check mark. Row views
 * are reused through a holder stored in the view tag, and the check mark follows each entity's
 * isCheck flag.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.SortEntity;

import art.mintstech.bohe.R;

import java.util.List;

public class SortAdapter extends BaseAdapter {
    private List<SortEntity> items;
    private Context context;




    public SortAdapter(List<SortEntity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty. getItem and getView still index the list directly.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view==null) {
            holder = new ViewHolder();
            // 1、加载视图
            view = LayoutInflater.from(context).inflate(R.layout.sort_list_item,null);
            holder.checkView = view.findViewById(R.id.sure);
            holder.typeView = view.findViewById(R.id.type_tv);
            // 2、将view的显示内容保存到holder
            // 3、将holder与view绑定
            view.setTag(holder);
        } else {
            // 0、取出holder
            holder = (ViewHolder) view.getTag();
        }

        // Only the string "1" shows the mark. Any other value makes it INVISIBLE, which keeps its
        // space in the layout.
        if("1".equals(items.get(i).isCheck)){
            holder.checkView.setVisibility(View.VISIBLE);
        }else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        // 1、更新数据
        holder.typeView.setText(items.get(i).type);

        // 2、返回view
        return view;

    }

    /**
     * Caches the two looked-up views for each row, so getView skips findViewById when it reuses a
     * view.
     */
    public static class ViewHolder {
        ImageView checkView;
        TextView typeView;
    }


}
