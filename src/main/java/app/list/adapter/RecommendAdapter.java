/*
 * Lists recommended boxes directly on RecyclerView.Adapter, with each row showing a name, an intro
 * and a cover image. The list is kept by reference rather than copied. Row taps are forwarded to
 * the listener set through setOnItemClickListener, together with the row's position at tap time.
 */
package app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.NewBoxRecommendEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.view.image.ImageLoader2;

import app.net.common.AppConfig;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public RecommendAdapter.OnItemClickListener listener;
    private List<NewBoxRecommendEntity> items;

    public RecommendAdapter(Context context, List<NewBoxRecommendEntity> items) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(RecommendAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no row is created or bound.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_recommend_item, parent, false);
        final RecyclerView.ViewHolder holder = new RecommendAdapter.RecommendViewHolder(view);

        //为ItemView添加点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached once per created view and asks the holder for its
                // position only when tapped, so a recycled row reports its current position. A tap
                // before any listener is set throws.
                listener.onItemClick(v, holder.getPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates RecommendViewHolder.
        RecommendAdapter.RecommendViewHolder viewHolder = (RecommendAdapter.RecommendViewHolder) holder;
        // Appending "" shows a null name as "null". The intro is passed as is.
        viewHolder.nameView.setText(items.get(position).name + "");
        viewHolder.contentView.setText(items.get(position).intro);
        ImageLoader2.loadUrl(context, AppConfig.imageBaseUrl + items.get(position).coverimg, viewHolder.imageView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, contentView;
        ImageView imageView;

        public RecommendViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
            nameView = view.findViewById(R.id.shop_name);
            imageView = view.findViewById(R.id.shop_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
