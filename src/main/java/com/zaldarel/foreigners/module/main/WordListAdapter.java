/*
 * A RecyclerView adapter that always reports zero items, so a list using it shows nothing and
 * never asks it to create or bind holders.
 */
package com.zaldarel.foreigners.module.main;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WordListAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
