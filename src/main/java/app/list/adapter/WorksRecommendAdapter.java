/*
 * Shows recommended works as cards with the first stored image, the name, the lowest sell price
 * and the number of offers, read from the entity's aggregate data. Errors are caught and printed,
 * leaving the card partly bound.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.WorksDetailsRecommendEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.view.image.ImageLoader2;

import app.net.common.AppConfig;

public class WorksRecommendAdapter extends BaseRecyclerAdapter<WorksDetailsRecommendEntity, WorksRecommendAdapter.WorksRecommendViewHolder> {
    public WorksRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected WorksRecommendViewHolder wrapHolder(BaseViewHolder holder) {
        return new WorksRecommendViewHolder(holder);
    }

    @Override
    protected void bindItem(WorksRecommendViewHolder holder, int position, WorksDetailsRecommendEntity entity) {
        try {
            // Only the first storage entry is used. An empty list throws here, so no text on the
            // card is updated.
            ImageLoader2.loadRounded(context, AppConfig.imageBaseUrl + entity.getOpusstorage().get(0).getExternalurl(), holder.imageView, 7);
            holder.nameView.setText(entity.getName() + "");
            // Dividing by 100.0 keeps the cents, and the double is shown through string conversion
            // rather than a fixed format: 1999 gives "19.99", but 2000 gives "20.0".
            double money = entity.getOpusattrs_aggregate().getAggregate().getMin().getPrice() / 100.0;
            holder.priceView.setText(money + "");
            // Appends "个出售" to the count, so 4 offers read "4个出售".
            holder.countView.setText(entity.getOpusattrs_aggregate().getAggregate().getCount() + "个出售");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tj_zp;
    }

    public class WorksRecommendViewHolder extends BaseRecyclerAdapter.ItemHolder{
        ImageView imageView;
        TextView nameView, priceView, countView;

        public WorksRecommendViewHolder(BaseViewHolder holder) {
            super(holder);
            nameView = holder.findView(R.id.name);
            priceView = holder.findView(R.id.price_tv);
            imageView = holder.findView(R.id.shop_iv);
            countView = holder.findView(R.id.num_tv);
        }
    }
}
