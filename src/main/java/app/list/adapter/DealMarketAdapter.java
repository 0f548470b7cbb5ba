/*
 * Shows trade market entries as rows with an image, name, price and the count on sale. The shared
 * base adapter creates holders through wrapHolder and calls bindItem for each position, and this
 * class supplies the layout and the per-row binding. Each row's work runs inside a try block, so a
 * bad entry logs a stack trace and leaves the fields it had not yet reached unset.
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

public class DealMarketAdapter extends BaseRecyclerAdapter<HomeDealMarketEntity, DealMarketAdapter.DealMarketHolder> {

    public DealMarketAdapter(Context context) {
        super(context);
    }

    @Override
    protected DealMarketHolder wrapHolder(BaseViewHolder holder) {
        return new DealMarketHolder(holder);
    }

    @Override
    protected void bindItem(DealMarketHolder holder, int position, HomeDealMarketEntity data) {
       try {
           // The blind box icon shows while the remote image loads or if it fails.
           ImageLoader2.loadWithPlaceholder(context, AppConfig.imageBaseUrl + data.externalurl, R.drawable.icon_blindbox, holder.imageView);
           holder.nameText.setText(data.name+"");

           // The low price arrives as a string and is divided by 100, for example "1999" becomes
           // 19.99; a null or non-numeric value throws, leaving price and count unset for this
           // row.
           double price = Double.parseDouble(data.lowprice) / 100;
           // The "0.00" pattern always gives two decimals, so 5 is shown as "5.00".
           DecimalFormat decimalFormat = new DecimalFormat("0.00");
           String money = decimalFormat.format(price);// 返回String类型

           holder.priceText.setText(money);
           // The sale count is followed by a fixed "for sale" suffix.
           holder.countText.setText(data.salingcount+"个出售");
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dealmarket_list_item;
    }

    public class DealMarketHolder extends ItemHolder {
        ImageView imageView;
        TextView nameText, priceText,countText;

        public DealMarketHolder(BaseViewHolder holder) {
            super(holder);
            nameText = holder.findView(R.id.name);
            priceText = holder.findView(R.id.price_tv);
            imageView = holder.findView(R.id.shop_iv);
            countText = holder.findView(R.id.num_tv);
        }
    }
}
