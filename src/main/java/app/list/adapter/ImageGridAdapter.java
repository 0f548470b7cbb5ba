/*
 * Shows picked images in a grid, with an add tile appended while fewer than the maximum are
 * present. setImages copies the given list and decides whether the last cell is the add tile;
 * binding draws that tile or the image and wires the delete icon. Clicks and deletes go back to
 * the caller through two listeners with the cell's position; the adapter never removes an image
 * itself, so the grid only changes when the caller passes a new list to setImages.
 */
package app.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.imagepicker.ImagePicker;
import art.lzy.imagepicker.bean.ImageItem;
import art.mintstech.bohe.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

	private OnItemClickListener onItemClickListener;
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context context;
	private LayoutInflater inflater;
	private List<ImageItem> images;
	/**
	 * Must be set before setImages runs, which is why the constructor assigns it first.
	 */
	private int maxCount;
	/**
	 * True when the last cell is the add tile rather than an image.
	 */
	private boolean hasAddButton;

	public ImageGridAdapter(Context mContext, List<ImageItem> images, int maxCount) {
		this.context = mContext;
		this.maxCount = maxCount;
		inflater = LayoutInflater.from(context);
		setImages(images);
	}

	@Override
	public int getItemCount() {
		// Counts the add tile too, so 3 images with room for more report 4.
		return images.size();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = inflater.inflate(R.layout.list_item_image, viewGroup, false);
		return new ImageViewHolder(view);
	}

	/**
	 * 设置数据集
	 *
	 * @param images
	 */
	public void setImages(List<ImageItem> images) {
		// Copies the list, so later changes to the caller's list do not show until setImages is
		// called again; a null list throws here.
		this.images = new ArrayList<>(images);
		// With a maximum of 9, 3 images get an empty item appended as the add tile, while 9 images
		// get none.
		if (getItemCount() < maxCount) {
			this.images.add(new ImageItem());
			hasAddButton = true;
		} else {
			hasAddButton = false;
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int position) {
		imageViewHolder.bind(position);
		imageViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position from bind time; the delete listener must be set before any
				// delete icon is tapped, and the refresh that follows only reflects a change the
				// listener made through setImages.
				mDeleteListener.onItemDelete(v,position);
				// 在删除后也,更新
				notifyDataSetChanged();
			}
		});
	}
	public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ImageView imageView;
		private ImageView deleteIcon;
		/**
		 * Position from the latest bind, used when the cell is tapped.
		 */
		private int position;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_img);
			deleteIcon = itemView.findViewById(R.id.del_iv);
		}

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(v, position);
			}
		}

		public void bind(int position) {
			itemView.setOnClickListener(this);
			ImageItem item = images.get(position);
			// Every cell, the add tile too, reports its own position when clicked.
			this.position = position;
			// Only the last cell, and only when the add tile exists, draws the add icon and hides
			// delete, so the tile cannot be deleted.
			if (hasAddButton && position == getItemCount() - 1) {
				imageView.setImageResource(R.drawable.icon_add_image);
				deleteIcon.setVisibility(View.GONE);
			} else {
				// The image picker's loader needs an Activity, so the context passed in must be
				// one or this cast throws.
				ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 0, 0);
				deleteIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	private OnItemDeleteListener mDeleteListener;

	//声明接口回调
	public interface OnItemDeleteListener {
		void onItemDelete(View itemView, int layoutPosition);
	}

	public void setOnItemDeleteListener(OnItemDeleteListener mDeleteListener) {
		this.mDeleteListener = mDeleteListener;
	}

}
