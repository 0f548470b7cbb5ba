/*
 * Adapter that inflates one row layout and leaves binding to subclasses. Each new BaseViewHolder
 * carries two things: the subclass holder made by wrapHolder, and the position last bound.
 * onBindViewHolder sets that position before calling bindItem, and the click listener reads it
 * back to find the item.
 */
package art.mintstech.bohe.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout: subclasses wrap the row holder and bind one item to it.
 */
public abstract class BaseRecyclerAdapter<T, H extends BaseRecyclerAdapter.ItemHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    /**
     * Starts empty, so getItemCount is 0 before setItems; setItems then keeps the list it is
     * given.
     */
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract H wrapHolder(BaseViewHolder holder);

    protected abstract int getLayoutId();

    protected abstract void bindItem(H holder, int position, T item);

    public void setItems(List<T> items) {
        // A null list becomes an empty one, so the adapter shows no rows instead of failing in
        // getItemCount.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        holder.itemHolder = wrapHolder(holder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time from the last bind and checked against items,
                // so a click that comes after setItems shortened the list is dropped.
                int position = holder.boundPosition;
                if (onItemClickListener != null && position >= 0 && position < items.size()) {
                    onItemClickListener.onItemClick(v, position, items.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.boundPosition = position;
        // The cast holds because itemHolder was set from wrapHolder, whose return type is H.
        bindItem((H) holder.itemHolder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder {
        protected final BaseViewHolder holder;

        public ItemHolder(BaseViewHolder holder) {
            this.holder = holder;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
