/*
 * Keeps a single selection in the award message list: any tap clears every item's selected flag,
 * sets the tapped one and posts a redraw through MessageSelectRefreshRunnable. showMessageDialog
 * later reads the selected flag to find the chosen message.
 */
package com.application.ui.activity;

import android.os.Handler;
import android.view.View;

import com.application.beans.SimpleItem;
import com.application.ui.view.ObservableRecyclerView;

import java.util.ArrayList;

import unnamed.SimpleItemAdapter;

public class MessageSelectListener implements SimpleItemAdapter.OnItemClickListener {
    public final ArrayList list;
    public final ObservableRecyclerView view;
    public final SimpleItemAdapter adapter;

    public MessageSelectListener(BroadcastRecyclerActivity broadcastRecyclerActivity, ArrayList arrayList, ObservableRecyclerView observableRecyclerView, SimpleItemAdapter simpleItemAdapter) {
        this.list = arrayList;
        this.view = observableRecyclerView;
        this.adapter = simpleItemAdapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        try {
            for (int i = 0; i < this.list.size(); i++) {
                ((SimpleItem) this.list.get(i)).setSelected(false);
            }
            ((SimpleItem) this.list.get(position)).setSelected(true);
            // new Handler() binds to the calling thread's looper, here the UI thread, so the
            // redraw runs after the current click has finished.
            new Handler().post(new MessageSelectRefreshRunnable(this));
        } catch (Exception ignored) {
        }
    }
}
