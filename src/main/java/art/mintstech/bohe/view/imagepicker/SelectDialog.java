/*
 * Shows a list of choices in a full-width dialog whose rows take top, middle, bottom or single-row
 * backgrounds by position. The constructor only stores the items and the selection callback;
 * onCreate inflates the layout, adjusts the window and then wires the list, title and cancel
 * button in setupViews. Picking a row calls the selection callback and then dismisses; the cancel
 * button calls the optional cancel listener first and then dismisses, and a touch outside also
 * cancels.
 */
package art.mintstech.bohe.view.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import art.mintstech.bohe.R;

import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity activity;
    private OnItemSelectListener itemListener;
    private List<String> items;
    private Button cancelButton;
    private OnButtonClickListener cancelListener;
    private String title;
    private TextView titleView;
    private boolean colorsResolved = false;
    private int topTextColor; // top item font color
    private int otherTextColor;

    /**
     * The item list is held by reference and only read when onCreate builds the adapter, so
     * changes made to it before the dialog is first shown still appear.
     */
    public SelectDialog(Activity activity, int themeResId, OnItemSelectListener itemListener, List<String> items) {
        super(activity, themeResId);
        this.activity = activity;
        this.itemListener = itemListener;
        this.items = items;
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating with no parent drops the root's XML layout params, so the width and height are
        // given explicitly to setContentView instead.
        View mView = getLayoutInflater().inflate(R.layout.view_dialog_select, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView, layoutParams);


        Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // getAttributes returns the window's own params, so the edits below change the live
        // attributes; y is offset by the full display height, and the window spans the full width
        // with a height that fits the content.
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.x = 0;
        params.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(params);

        // Must follow setContentView, since the lookups inside search the inflated content.
        setupViews();
    }

    /**
     * The item listener is required here; it runs before dismiss, so it still receives the clicked
     * row view and position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemListener.onItemClick(parent, view, position, id);
        dismiss();
    }

    private void setupViews() {
        ListView listview = findViewById(R.id.dialog_list);
        ItemAdapter itemsAdapter = new ItemAdapter(items);
        listview.setOnItemClickListener(this);
        listview.setAdapter(itemsAdapter);
        cancelButton = findViewById(R.id.mBtn_Cancel);
        titleView = findViewById(R.id.mTv_Title);
        // The cancel listener is optional and runs before the dialog closes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancelClick(view);
                }
                dismiss();
            }
        });
        // A null or empty title hides the title view with GONE, so it takes no room in the layout.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public interface OnItemSelectListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * the cancel button listener
     */
    public interface OnButtonClickListener {
        void onCancelClick(View view);
    }

    public static class ItemHolder {
        public TextView label;
    }

    private class ItemAdapter extends BaseAdapter {
        private List<String> items;
        private ItemHolder holder;
        private LayoutInflater inflater;

        public ItemAdapter(List<String> items) {
            this.items = items;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means a fresh row; otherwise the list handed back a recycled row
            // whose holder sits in its tag.
            if (convertView == null) {
                holder = new ItemHolder();

                convertView = inflater.inflate(R.layout.view_dialog_item, null);
                holder.label = convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.label.setText(items.get(position));

            if (!colorsResolved) {
                // Both colors come from the same resource, so top and other rows share one text
                // color and only the backgrounds differ.
                topTextColor = activity.getResources().getColor(R.color.theme_color_one);
                otherTextColor = activity.getResources().getColor(R.color.theme_color_one);
            }

            // The single-item case is checked first because that item is both position 0 and the
            // last one. With three items, position 0 gets the top background, 1 the center one and
            // 2 the bottom one.
            if (1 == items.size()) {
                holder.label.setTextColor(topTextColor);
                holder.label.setBackgroundResource(R.drawable.dialog_item_bg_only);
            } else if (position == 0) {
                holder.label.setTextColor(topTextColor);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_top);
            } else if (position == items.size() - 1) {
                holder.label.setTextColor(otherTextColor);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_buttom);
            } else {
                holder.label.setTextColor(otherTextColor);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_center);
            }

            return convertView;
        }

    }
}
