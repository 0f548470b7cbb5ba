/*
 * Renders owned works in one row layout whose visible parts depend on the mode given to the
 * constructor. Each bind loads the image from the storage entries of type 2 and sets the name. For
 * modes "1" and "2" it then shows the serial line and series name with the price area hidden. Mode
 * "3" also shows the price divided by 100, and mode "4" changes nothing further. A status of 2
 * shows the tag view and any other status hides it. Exceptions are caught and printed, leaving the
 * row partly bound.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.service.entity.PersonalListEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.view.image.ImageLoader2;

import app.net.common.AppConfig;

import java.text.DecimalFormat;
import java.util.List;

public class PersonalListAdapter extends BaseRecyclerAdapter<PersonalListEntity, PersonalListAdapter.PersonalViewHolder> {


    /**
     * Shared by all rows and overwritten on each bind. It holds only the last matched external URL
     * and is not read anywhere else.
     */
    private String imageUrl;
    private String mode;

    //  Constructor
    public PersonalListAdapter(Context context,String mode) {
        super(context);
        this.mode = mode;
    }


    @Override
    protected PersonalViewHolder wrapHolder(BaseViewHolder holder) {
        return new PersonalViewHolder(holder);
    }

    @Override
    protected void bindItem(PersonalViewHolder holder, int position, PersonalListEntity entity) {
        try {
            List<PersonalListEntity.OpusBean.OpusstorageBean> opusstorage = entity.getOpus().getOpusstorage();
            // Every storage entry with opustype 2 starts its own load into the same image view. If
            // none match, no load is started for this row.
            for (int y = 0; y < opusstorage.size(); y++) {
                if (opusstorage.get(y).getOpustype() == 2) {
                    imageUrl = opusstorage.get(y).getExternalurl();
                    ImageLoader2.loadRounded(context,AppConfig.imageBaseUrl + imageUrl, holder.shopImageView,7);
                }
            }
            holder.nameView.setText(entity.getOpus().getName() + "");
            if("1".equals(mode)|| "2".equals(mode)){
                holder.worksLayout.setVisibility(View.VISIBLE);
                holder.describeView.setVisibility(View.VISIBLE);
                holder.moneyLayout.setVisibility(View.GONE);
                int amount = entity.getOpus().getQty();
                if(amount > 1){
                    // The serial line is "#" + code + "/" + qty: code 7 with qty 100 gives
                    // "#7/100".
                    holder.colorView.setText("#"+entity.getCode()+"/"+amount);
                }else {
                    holder.colorView.setText("#"+entity.getCode()+"/"+amount);
                }
                holder.describeView.setText(entity.getOpus().getOpusopusseries().getName());
            }else if("3".equals(mode)){
                holder.worksLayout.setVisibility(View.VISIBLE);
                holder.describeView.setVisibility(View.VISIBLE);
                holder.moneyLayout.setVisibility(View.VISIBLE);
                int amount = entity.getOpus().getQty();
                if(amount > 1){
                    holder.colorView.setText("#"+entity.getCode()+"/"+amount);
                }else {
                    holder.colorView.setText("#"+entity.getCode()+"/"+amount);
                }
                holder.describeView.setText(entity.getOpus().getOpusopusseries().getName());
                // The price is widened to double before dividing, so 2599 is shown as "25.99" and
                // 5 as "0.05". No currency sign is added here.
                double moneyLong = entity.getPrice();

                DecimalFormat decimalFormat=new DecimalFormat("0.00");
                String p=decimalFormat.format(moneyLong/100);//format 返回的是字符串
                holder.numView.setText(p);

            }else if("4".equals(mode)){
            }

            // Runs for every mode, including "4" and unrecognized ones, as long as nothing above
            // threw.
            if(entity.getStatus() == 2){
                holder.tagView.setVisibility(View.VISIBLE);
            }else {
                holder.tagView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_list_item;
    }

    public class PersonalViewHolder extends BaseRecyclerAdapter.ItemHolder{
        TextView nameView;
        TextView colorView;
        ImageView shopImageView;
        TextView numView,describeView,tagView;
        LinearLayout moneyLayout;
        RelativeLayout worksLayout;
        public PersonalViewHolder(BaseViewHolder holder) {
            super(holder);
            nameView = holder.findView(R.id.name);
            colorView = holder.findView(R.id.color_tv);
            shopImageView = holder.findView(R.id.shop_iv);
            numView = holder.findView(R.id.num_tv);
            moneyLayout = holder.findView(R.id.lin_money);
            worksLayout = holder.findView(R.id.works_layout);
            describeView = holder.findView(R.id.describe);
            tagView = holder.findView(R.id.tv_bq_cs);
        }
    }
}
