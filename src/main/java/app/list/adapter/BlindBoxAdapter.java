/*
 * Fills grid or list rows with items from a blind box's configuration, one row per item. The
 * shared base adapter supplies the item list, context and row inflation; this class only names the
 * row layout, binds the views through its holder and fills in each row.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.BlindBoxEntity;
import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.Logger;
import art.mintstech.bohe.view.image.ImageLoader2;

public class BlindBoxAdapter extends BaseRecyclerAdapter<BlindBoxEntity.PackconfigopusconfigBean,BlindBoxAdapter.BlindBoxHolder>{

    public BlindBoxAdapter(Context context) {
        super(context);
    }

    @Override
    protected BlindBoxHolder wrapHolder(BaseViewHolder holder) {
        return new BlindBoxHolder(holder);
    }

    @Override
    protected void bindItem(BlindBoxHolder holder, final int position, BlindBoxEntity.PackconfigopusconfigBean data) {
       try {
           // Logs the whole item list as JSON on every bind, not just this row's item.
           Logger.debug("yyyyyyy", CommonUtils.toJson(items));
           // Uses only the first storage entry's external URL, joined to the image base URL, with
           // a corner radius of 7; a null opus or an empty storage list throws here and is caught
           // below, so no image or name is set.
           ImageLoader2.loadRounded(context, AppConfig.imageBaseUrl + data.getOpus().getOpusstorage().get(0).getExternalurl(), holder.shopImage, 7);
           // Appending an empty string turns a null name into the text "null" rather than failing.
           holder.nameText.setText(data.getOpus().getName()+"");
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.blind_box_details_list_item;
    }

    public class BlindBoxHolder extends ItemHolder{
        ImageView shopImage;
        TextView nameText;
        public BlindBoxHolder(BaseViewHolder holder) {
            super(holder);
            // The holder looks up its views once so bindItem does not search the layout on every
            // bind.
            nameText=holder.findView(R.id.name);
            shopImage=holder.findView(R.id.shop_iv);
        }
    }
}
