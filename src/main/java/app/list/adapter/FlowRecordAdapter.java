/*
 * Binds one flow record per row into a type label, an amount and a time, with the mode passed to
 * the constructor choosing which fields of the entity are read. Mode "1" maps businesstype to a
 * label and shows amount divided by 100 with two decimals. Mode "2" maps integraltype to a label
 * and shows integralbalance unscaled. In both modes a flowtype of "1" gives a "+" prefix and one
 * color, and "2" gives a "-" prefix and another. Any exception during a bind is caught and
 * printed, so a bad record leaves its row partly bound instead of failing the list.
 */
package app.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import app.api.service.entity.MyMintEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.utils.TimeUtils;

import java.text.DecimalFormat;

public class FlowRecordAdapter extends BaseRecyclerAdapter<MyMintEntity, FlowRecordAdapter.DealViewHolder> {


    /**
     * Fixed at construction. Only "1" and "2" are handled in bindItem, and any other value leaves
     * the type and amount views as they were.
     */
    private String mode;
    public FlowRecordAdapter(Context context, String mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected DealViewHolder wrapHolder(BaseViewHolder holder) {
        return new DealViewHolder(holder);
    }

    @Override
    protected void bindItem(DealViewHolder holder, int position, MyMintEntity entity) {
        try {
            // The time is set before any branch, so it is shown even when the amount parse below
            // throws.
            holder.timeView.setText(TimeUtils.formatTime(entity.created));
            if("1".equals(mode)){
                // Codes not listed in this chain, such as "3", set no label, so typeView keeps
                // whatever text it held before.
                if("1".equals(entity.businesstype)){
                    holder.typeView.setText("作品出售");
                }else if("2".equals(entity.businesstype)){
                    holder.typeView.setText("提现申请");
                }else if("4".equals(entity.businesstype)){
                    holder.typeView.setText("提现失败，退还余额");
                }else if("5".equals(entity.businesstype)){
                    holder.typeView.setText("余额充值");
                }else if ("6".equals(entity.businesstype)){
                    holder.typeView.setText("盲盒购买");
                }else if ("7".equals(entity.businesstype)){
                    holder.typeView.setText("作品购买");
                }
                // throws on a non-numeric amount before any color is set
                Integer.parseInt(entity.amount);
                if("1".equals(entity.flowtype)){
                    holder.amountView.setTextColor(Color.parseColor("#4bcfaf"));
                    // The amount is parsed to int and widened to double, so the division by 100
                    // keeps the cents: amount "12345" gives 123.45 and is shown as "+123.45", and
                    // "5" gives "+0.05".
                    double moneyLong = Integer.parseInt(entity.amount);
                    DecimalFormat decimalFormat=new DecimalFormat("0.00");
                    String p=decimalFormat.format(moneyLong/100);//format 返回的是字符串
                    try{
                        holder.amountView.setText("+"+p);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if("2".equals(entity.flowtype)){
                    holder.amountView.setTextColor(Color.parseColor("#b23755"));
                    double moneyLong = Integer.parseInt(entity.amount);
                    DecimalFormat decimalFormat=new DecimalFormat("0.00");
                    String p=decimalFormat.format(moneyLong/100);//format 返回的是字符串
                    try{
                        holder.amountView.setText("-"+p);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            } else if("2".equals(mode)){
                if("1".equals(entity.integraltype)){
                    holder.typeView.setText("注册增加积分");
                }else if("2".equals(entity.integraltype)){
                    holder.typeView.setText("邀请注册加积分");
                }else if("3".equals(entity.integraltype)){
                    holder.typeView.setText("首次购买盲盒加积分");
                }else if("4".equals(entity.integraltype)){
                    holder.typeView.setText("购买盲盒奖励积分");
                }

                // Appending "" turns flowtype into a string whatever its type, and a null becomes
                // "null", which matches neither branch, so the amount view is left unchanged.
                if("1".equals(entity.flowtype +"")){
                    holder.amountView.setTextColor(Color.parseColor("#4bcfaf"));
                    // Points are shown as stored, without the divide-by-100 used in mode "1".
                    holder.amountView.setText("+"+entity.integralbalance);
                }else if("2".equals(entity.flowtype + "")){
                    holder.amountView.setTextColor(Color.parseColor("#b23755"));
                    holder.amountView.setText("-"+entity.integralbalance);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mymint_list_item;
    }

    public class DealViewHolder extends BaseRecyclerAdapter.ItemHolder{
        TextView typeView, amountView, timeView;
        public DealViewHolder(BaseViewHolder holder) {
            super(holder);
            amountView = holder.findView(R.id.deal_num);
            typeView = holder.findView(R.id.deal_type);
            timeView = holder.findView(R.id.deal_time);
        }
    }
}
