/*
 * Lists a work's trade records in a recycler view, one row per record with buyer name and avatar,
 * a number tag, price, time and a verify button. The record list is given once in the constructor
 * and read directly at bind time. Each bind fills every field in order inside one try block, so an
 * exception partway through leaves the later views showing whatever a previous row left in them.
 */
package app.list.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.WorksDetailsDealRecordEntity;
import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.home.VerifyActivity;
import art.mintstech.bohe.utils.CircleImageView;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.TimeUtils;
import art.mintstech.bohe.view.image.ImageLoader2;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class DealRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Scratch value rewritten on every bind; it holds no state between rows.
	 */
	private String name;
	private List<WorksDetailsDealRecordEntity> records;

	public DealRecordAdapter(Context context, List<WorksDetailsDealRecordEntity> record) {
		this.records = record;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty instead of throwing.
		return records != null ? records.size() : 0;
	}

	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
       try {
           DealRecordHolder holder = (DealRecordHolder) viewHolder;
           WorksDetailsDealRecordEntity.CustomerBean customer = records.get(position).getCustomer();
           if (customer!=null){
               name = customer.getName();
               // Names longer than three characters are cut to three and marked, for example
               // "Alexander" becomes "Ale...".
               if (name.length() > 3) {
                   name = name.substring(0, 3);
                   holder.nameText.setText(name + "...");
               } else {
                   holder.nameText.setText("" + name);
               }
               // The avatar is loaded when a customer exists; a row without one shows the default head.
               ImageLoader2.loadWithPlaceholder(context,AppConfig.imageBaseUrl + customer.getAvatar(), R.drawable.icon_default_head, holder.avatarView);
           }else {
               holder.nameText.setText("--");
               ImageLoader2.loadResource(context, R.drawable.icon_default_head, holder.avatarView);
           }

           WorksDetailsDealRecordEntity.OpusattrBean opusattr = records.get(position).getOpusattr();
           if (opusattr!=null){
               // The attribute code is shown as a tag, for example 42 gives "#42".
               int num= opusattr.getCode();
               holder.plateText.setText("#"+num+"");
           }else {
               holder.plateText.setText("--");
           }
           DecimalFormat decimalFormat = new DecimalFormat("0.00");
           // The price string is divided by 100 and formatted to two decimals, for example "12345"
           // becomes "¥123.45"; a null or non-numeric price throws and skips the rest of the row.
           double price = Double.valueOf(records.get(position).getPrice()) / 100;
           String money = decimalFormat.format(price);// 返回String类型
           if (CommonUtils.isNotBlank(money)){
               holder.priceText.setText("¥"+money+"");
           }else {
               holder.priceText.setText("--");
           }

           //最后一项隐藏 im_vj 视图
           if (position == (records.size() - 1)) {
               // INVISIBLE rather than GONE keeps the icon's space, so the last row lines up with
               // the others.
               holder.verifiedIcon.setVisibility(View.INVISIBLE);
           } else {
               holder.verifiedIcon.setVisibility(View.VISIBLE);
           }

           //获取创建时间
           String created = records.get(position).getCreated();
           // An empty creation time shows "--".
           if (!TextUtils.isEmpty(created)){
               // The stored string is parsed and then formatted again for display by the time
               // helpers.
               Date date = TimeUtils.parse(created);
                String format = TimeUtils.format(date);
               holder.timeText.setText(format);
           }else {
               holder.timeText.setText("--");
           }


           holder.copyIcon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The position captured at bind time picks the record, so the verify screen
                   // gets that record's id under the "verifyId" key.
                   Intent intent=new Intent(context, VerifyActivity.class);
                   intent.putExtra("verifyId",records.get(position).getId());
                   context.startActivity(intent);
               }
           });

       }catch (Exception e){
           e.printStackTrace();
       }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating with the parent but not attaching lets the row take its layout parameters from
		// the recycler view.
		View view = LayoutInflater.from(context).inflate(R.layout.deal_record_item, viewGroup, false);
		DealRecordHolder holder = new DealRecordHolder(view);
		return holder;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's views, looked up once when the row is created.
	 */
	static class DealRecordHolder extends RecyclerView.ViewHolder {
		TextView  nameText,priceText,plateText,timeText;
		CircleImageView avatarView;
		View verifiedIcon;
		ImageView copyIcon;

		public DealRecordHolder(View view) {
			super(view);
			plateText = view.findViewById(R.id.plate_num);
			nameText = view.findViewById(R.id.name);
			avatarView = view.findViewById(R.id.head_iv);
			priceText = view.findViewById(R.id.price_tv);
			copyIcon = view.findViewById(R.id.im_copy);
			verifiedIcon = view.findViewById(R.id.im_vj);
			timeText = view.findViewById(R.id.price_time);
		}
	}

}
