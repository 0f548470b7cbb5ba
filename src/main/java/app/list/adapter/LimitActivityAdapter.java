/*
 * Lists limited time events as rows with name, intro and a cover image from the first work of each
 * event. The list is given in the constructor and read directly; rows get their tap handler once
 * when created, and taps go to the public listener field with the row's current position. Binding
 * runs in a try block, so a missing image chain only skips the image after the texts are already
 * set.
 */
package app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.service.entity.HomeLimitActivitiesEntity;
import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.view.image.ImageLoader2;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LimitActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<HomeLimitActivitiesEntity.LimitedtimeeventBean> list;

	public LimitActivityAdapter(Context context, List<HomeLimitActivitiesEntity.LimitedtimeeventBean> record) {
		this.list = record;
		this.context = context;
	}


	@Override
	public int getItemCount() {
		// A null list counts as empty instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
       try {
           LimitActivityHolder holder = (LimitActivityHolder) viewHolder;
           // Prefixing with an empty string shows "null" for a missing name or intro instead of
           // throwing.
           holder.nameText.setText(""+list.get(position).getEventname());
           holder.contentText.setText(""+list.get(position).getIntro());

		List<HomeLimitActivitiesEntity.LimitedtimeeventBean.OpusimageBean> opusimage = list.get(position).getOpusimage();
		// Walks the first image entry, its work, that work's first storage entry and its external
		// URL; an empty list at either step throws and is caught, leaving the previous image in a
		// reused row.
		HomeLimitActivitiesEntity.LimitedtimeeventBean.OpusimageBean.OpusBean opus = opusimage.get(0).getOpus();
		List<HomeLimitActivitiesEntity.LimitedtimeeventBean.OpusimageBean.OpusBean.OpusstorageBean> opusstorage = opus.getOpusstorage();
		HomeLimitActivitiesEntity.LimitedtimeeventBean.OpusimageBean.OpusBean.OpusstorageBean opusstorageBean = opusstorage.get(0);
		String externalurl = opusstorageBean.getExternalurl();
           ImageLoader2.loadUrl(context,AppConfig.imageBaseUrl + externalurl, holder.imageView);

       } catch (Exception e) {
           e.printStackTrace();
       }


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.limit_list_item, viewGroup, false);
		final LimitActivityHolder holder = new LimitActivityHolder(view);
		// The handler is attached once per holder and asks the holder for its position at tap
		// time, so a recycled row reports the item it shows now.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The public clickListener field must be assigned before any row is tapped.
				clickListener.onItemClick(v, holder.getPosition());
			}
		});
		return holder;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	static class LimitActivityHolder extends RecyclerView.ViewHolder {
		TextView  nameText,contentText;
		RoundedImageView imageView;

		public LimitActivityHolder(View view) {
			super(view);
			contentText = view.findViewById(R.id.content_tv);
			nameText = view.findViewById(R.id.name);
			imageView = view.findViewById(R.id.shop_iv);
		}
	}

	public LimitActivityClickListener clickListener;

	/**
	 * 用户点击事件接口
	 */
	public interface LimitActivityClickListener {
		void onItemClick(View view, int position);
	}

}
