/*
 * Backs a ListView with a live view of a caller-owned ArrayList: getCount and getItem read that
 * list on every call, and getView binds a fresh or recycled row each time the ListView asks.
 * Removal happens elsewhere, in whatever the listener does with the position it receives.
 */
package com.weltarel.chatlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per locked chat name: the name and a delete control that hands the row's position to
 * the listener. It shows the very list it is given, so the caller edits that list and then calls
 * notifyDataSetChanged.
 */
public class LockListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> names;
    private final gigantic_Addlocklist.OnItemDeleteListener listener;

    public LockListAdapter(Context context, ArrayList<String> names,
                           gigantic_Addlocklist.OnItemDeleteListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a removal the id of every later row shifts down by
        // one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already has its children, so inflation runs only when the ListView has no
        // row to offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gigantic_lock_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.lockname)).setText(names.get(position));
        // The click listener is replaced on every bind, so a reused row reports its new position
        // rather than the one it showed before.
        convertView.findViewById(R.id.deletebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDelete(position);
            }
        });
        return convertView;
    }
}
