/*
 * Binds home page trade market entries to rows with an image, name, price, a quantity tag and the
 * count on sale. The shared base adapter calls wrapHolder and bindItem; this class names the
 * layout and fills each row in a fixed order. Everything runs in one try block, so a failing field
 * stops the row there and leaves the remaining views unset.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.HomeDealMarketEntity;
import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.view.image.ImageLoader2;

import java.text.DecimalFormat;

public class HomeDealMarketAdapter extends BaseRecyclerAdapter<HomeDealMarketEntity, HomeDealMarketAdapter.HomeDealMarketHolder> {
    public HomeDealMarketAdapter(Context context) {
        super(context);
    }

    @Override
    protected HomeDealMarketHolder wrapHolder(BaseViewHolder holder) {
        return new HomeDealMarketHolder(holder);
    }

    @Override
    protected void bindItem(HomeDealMarketHolder holder, int position, HomeDealMarketEntity data) {
       try {
           // Loads the image from the base URL plus the entry's external URL, with no placeholder.
           ImageLoader2.loadUrl(context, AppConfig.imageBaseUrl + data.externalurl, holder.imageView);
           holder.nameText.setText(data.name+"");

           // The low price string is divided by 100 and shown with two decimals after "¥", for
           // example "250" becomes "¥2.50".
           double price = Double.parseDouble(data.lowprice) / 100;
           DecimalFormat decimalFormat = new DecimalFormat("0.00");
           String money = decimalFormat.format(price);// 返回String类型

           holder.priceText.setText("¥"+money);

            // Parsing the quantity throws on a null or non-numeric value, which skips both the
            // quantity tag and the sale count for this row; either branch shows "#/" followed by
            // the quantity.
            int aInt = Integer.parseInt(data.qty);
            if (aInt>1) {
                holder.colorText.setText("#/"+data.qty);
            }else {
                holder.colorText.setText("#/"+data.qty);
            }

           // Set last, after the quantity parse, so it depends on that parse succeeding.
           holder.countText.setText(data.salingcount+"个出售");
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_list_item;
    }

    public class HomeDealMarketHolder extends ItemHolder {
        ImageView imageView;
        TextView nameText, priceText,colorText,countText;

        public HomeDealMarketHolder(BaseViewHolder holder) {
            super(holder);
            nameText = holder.findView(R.id.name);
            priceText = holder.findView(R.id.price_tv);
            colorText = holder.findView(R.id.color_tv);
            imageView = holder.findView(R.id.shop_iv);
            countText = holder.findView(R.id.num_tv);
        }
    }
}
