/*
 * Fills a list with rows that all show the same bundled gallery image, loaded with rounded
 * corners.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseViewHolder;
import art.mintstech.bohe.view.image.ImageLoader2;

public class TabPlayAdapter extends BaseRecyclerAdapter<String, TabPlayAdapter.TabPlayViewHolder> {
    public TabPlayAdapter(Context context) {
        super(context);
    }

    @Override
    protected TabPlayViewHolder wrapHolder(BaseViewHolder holder) {
        return new TabPlayViewHolder(holder);
    }

    @Override
    protected void bindItem(TabPlayViewHolder holder, int position, String item) {
        ImageLoader2.loadResourceRounded(context, R.drawable.gallery_01, holder.backgroundView, 7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_list_tabplay;
    }

    public class TabPlayViewHolder extends BaseRecyclerAdapter.ItemHolder{

        ImageView backgroundView;

        public TabPlayViewHolder(BaseViewHolder holder) {
            super(holder);
            backgroundView = holder.findView(R.id.im_3d_back);
        }
    }
}
