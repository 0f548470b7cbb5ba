/*
 * Shows each blind-box entry as a cover image, a name and a line with the drop count, all read
 * from the entry's packconfig. The color and tag views of the shared row layout are hidden on
 * every bind, and the describe view is forced visible.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.PersonalBlindBoxListEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.view.image.ImageLoader2;

import app.net.common.AppConfig;

public class PersonalBlindBoxAdapter extends BaseRecyclerAdapter<PersonalBlindBoxListEntity, PersonalBlindBoxAdapter.BlindBoxViewHolder> {

    public PersonalBlindBoxAdapter(Context context) {
        super(context);
    }
    @Override
    protected BlindBoxViewHolder wrapHolder(BaseViewHolder holder) {
        return new BlindBoxViewHolder(holder);
    }

    @Override
    protected void bindItem(BlindBoxViewHolder holder, int position, PersonalBlindBoxListEntity entity) {
        try {
            // The cover path is appended to the configured image base. If getPackconfig() returns
            // null, the exception is caught below and none of the later views are updated for this
            // row.
            ImageLoader2.loadUrl(context, AppConfig.imageBaseUrl + entity.getPackconfig().getCoverimg(), holder.shopImageView);
            holder.nameView.setText(entity.getPackconfig().getName() + "");
            holder.colorView.setVisibility(View.GONE);
            // An opuscount of 3 gives "掉落3个藏品".
            holder.describeView.setText("掉落" + entity.getPackconfig().getOpuscount() + "个藏品");
            holder.describeView.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_list_item2;
    }

    public class BlindBoxViewHolder extends ItemHolder{
         TextView nameView;
         TextView colorView;
         ImageView shopImageView;
         TextView describeView,tagView;
        public BlindBoxViewHolder(BaseViewHolder holder) {
            super(holder);
            nameView = holder.findView(R.id.name);
            colorView = holder.findView(R.id.color_tv);
            shopImageView = holder.findView(R.id.shop_iv);
            describeView = holder.findView(R.id.describe);
            tagView = holder.findView(R.id.tv_bq_cs);
        }
    }
}
