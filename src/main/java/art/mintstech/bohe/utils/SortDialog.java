/*
 * Shows a transparent dialog without dimming, pinned to the top of the screen at vertical offset
 * y, with a grid of sort options. Tapping an option dismisses the dialog, forwards the tap to the
 * caller's listener and refreshes the adapter.
 */
package art.mintstech.bohe.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import app.api.service.entity.SortEntity;

import app.list.adapter.SortAdapter;

import art.mintstech.bohe.R;

import java.util.List;

public class SortDialog {
    /**
     * Static and replaced on every call, so it refers to the content view of the most recently
     * built dialog.
     */
    private static View view;

    public static void showSortDialog(final Activity mContext, List<SortEntity> sortList, int y, final AdapterView.OnItemClickListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.centerDialog);
        view = LayoutInflater.from(mContext).inflate(R.layout.edit_file_layout, null);

        // The found view is cast to ScrollGridView, so sort_listview in this layout must be one or
        // the cast throws.
        GridView sort_gridView = (ScrollGridView) view.findViewById(R.id.sort_listview);
        final SortAdapter adapter = new SortAdapter(sortList, mContext);
        sort_gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        dialog.setContentView(view);

        // The next call replaces this listener, so only the wrapping listener below is active.
        sort_gridView.setOnItemClickListener(listener);
        sort_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal is requested before the caller's listener runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // Called even when listener is null, so the grid redraws after a tap either way.
                adapter.notifyDataSetChanged();
            }
        });

        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去除黑色背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Top gravity makes wl.y an offset down from the top edge, and x of 0 keeps the dialog
        // horizontally centred.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        wl.dimAmount = 0f;//背景不变暗
        wl.dimAmount = 0.0f;
        wl.x = 0;
        wl.y = y;
        window.setAttributes(wl);
        dialog.show();
    }
}
