/*
 * Lists invitation codes with a copy button whose look and behavior depend on each code's status.
 * A status of "0" gives an enabled "复制" button that copies the code to the clipboard and shows a
 * toast. Any other status, null included, gives a disabled "已用" button in muted colors. The tip
 * view appears only on the first row.
 */
package app.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.api.service.entity.ShareInvitationCodeEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.CommonUtils;

/**
 * 邀请码列表
 * */
public class ShareCodeAdapter extends BaseRecyclerAdapter<ShareInvitationCodeEntity, ShareCodeAdapter.ShareCodeViewHolder> {


    public ShareCodeAdapter(Context context) {
        super(context);
    }

    @Override
    protected ShareCodeViewHolder wrapHolder(BaseViewHolder holder) {
        return new ShareCodeViewHolder(holder);
    }

    @Override
    protected void bindItem(ShareCodeViewHolder holder, int position, final ShareInvitationCodeEntity entity) {
        try {
            // Visibility is set in both branches because rows are reused. Setting it only for
            // position 0 would leave the tip showing on later rows.
            if(position == 0){
                holder.tipView.setVisibility(View.VISIBLE);
            }else {
                holder.tipView.setVisibility(View.GONE);
            }
            holder.numView.setText(entity.code);
            if("0".equals(entity.status)){
                holder.copyButton.setText("复制");
                holder.copyButton.setBackgroundColor(Color.parseColor("#f5f4f9"));
                holder.copyButton.setTextColor(Color.parseColor("#0e100f"));
                holder.numView.setTextColor(Color.parseColor("#f5f4f9"));
                holder.copyButton.setEnabled(true);
                // The listener reads the entity from this bind, so the copied code is the one the
                // row displays.
                holder.copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.copyToClipboard(context, entity.code);
                        ToastUtil.showToast(context,"复制成功");
                    }
                });
            }else {
                holder.copyButton.setText("已用");
                holder.copyButton.setTextColor(Color.parseColor("#8d8f9f"));
                holder.copyButton.setBackgroundColor(Color.parseColor("#4f5161"));
                holder.numView.setTextColor(Color.parseColor("#4f5161"));
                // A listener from an earlier bind may stay attached, but a disabled view doesn't
                // deliver clicks, so used codes can't be copied.
                holder.copyButton.setEnabled(false);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_code_list_item;
    }

    public class ShareCodeViewHolder extends BaseRecyclerAdapter.ItemHolder{
        TextView tipView, numView, copyButton;

        public ShareCodeViewHolder(BaseViewHolder holder) {
            super(holder);
            tipView = holder.findView(R.id.tip_tv);
            numView = holder.findView(R.id.invitation_num);
            copyButton = holder.findView(R.id.cocy_tv);
        }
    }
}
