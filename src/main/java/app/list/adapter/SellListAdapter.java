/*
 * Lists sell offers, with each row showing the seller's avatar and name, a plate number, a price
 * and a buy button. Taps on the buy button are passed to the OnBuyClickListener together with the
 * row's position and entity captured at bind time. Errors during a bind are caught and printed.
 */
package app.list.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.api.service.entity.SellListEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.utils.CircleImageView;
import art.mintstech.bohe.view.image.ImageLoader2;

import app.net.common.AppConfig;

import java.text.DecimalFormat;

/**
 * 出售列表
 * */
public class SellListAdapter extends BaseRecyclerAdapter<SellListEntity, SellListAdapter.SellViewHolder> {

    /**
     * Set through setOnBuyClickListener, and it must be set before a buy button is tapped.
     */
    private OnBuyClickListener listener;


    public SellListAdapter(Context context) {
        super(context);
    }

    @Override
    protected SellViewHolder wrapHolder(BaseViewHolder holder) {
        return new SellViewHolder(holder);
    }

    @Override
    protected void bindItem(SellViewHolder holder, @SuppressLint("RecyclerView") final int position,final SellListEntity entity) {
        try {
            // The avatar path is appended to the image base, and a bundled drawable is passed as
            // the placeholder.
            ImageLoader2.loadWithPlaceholder(context, AppConfig.imageBaseUrl + entity.getOpusattrcustomer().getAvatar(),R.drawable.icon_blindbox,  holder.avatarView);
            holder.nameView.setText(entity.getOpusattrcustomer().getName());
            holder.plateNumView.setText(entity.getCode()+"");
            // The price is divided by 100 in floating point: 1050 gives 10.5, which is formatted
            // as "¥10.50".
            double money =Double.valueOf(entity.getPrice()) /100;
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            String p=decimalFormat.format(money);//format 返回的是字符串
            holder.priceView.setText("¥"+p);
            // A new listener replaces the old one on every bind, so a recycled button reports the
            // entity it currently shows.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and entity are final values from this bind, which is why the
                    // lint warning on position is suppressed.
                    listener.onBuyClick(v, position, entity);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the tapped view, the bind-time position and the offer entity.
     */
    public interface OnBuyClickListener{
        void onBuyClick(View v, int position, SellListEntity entity);
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sell_list_item;
    }

    public class SellViewHolder extends BaseRecyclerAdapter.ItemHolder{

        CircleImageView avatarView;
        TextView nameView,plateNumView,priceView,buyButton;

        public SellViewHolder(BaseViewHolder holder) {
            super(holder);
            plateNumView = holder.findView(R.id.plate_num);
            nameView = holder.findView(R.id.name);
            avatarView = holder.findView(R.id.head_iv);
            priceView = holder.findView(R.id.price_tv);
            buyButton = holder.findView(R.id.buy_tv);
        }
    }
}
