/*
 * Binds a list of StrengthName items to a RecyclerView. onCreateViewHolder inflates row_strength
 * and keeps its text view in a holder, onBindViewHolder writes the name of the item at the row's
 * position, and getItemCount takes its size from that same list.
 */
package com.elneno.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneno.R;
import com.elneno.model_classes.StrengthName;

import java.util.ArrayList;

/**
 * Lists the strengths of a personality type, one name a row.
 */
public class Strength_Adapter extends RecyclerView.Adapter<Strength_Adapter.RecyclerViewHolder> {

    /**
     * The caller's list is kept, not copied, so later changes to it show only after the caller
     * notifies the adapter.
     */
    ArrayList<StrengthName> strengthNameArrayList;
    Context context;
    LayoutInflater inflater;

    public Strength_Adapter(Context context, ArrayList<StrengthName> strengthNameArrayList) {
        this.context = context;
        this.strengthNameArrayList = strengthNameArrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View row = inflater.inflate(R.layout.row_strength, parent, false);
        return new RecyclerViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A null name leaves the row's text empty rather than failing.
        holder.tv_strength_name.setText(strengthNameArrayList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return strengthNameArrayList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_strength_name;

        public RecyclerViewHolder(View view) {
            super(view);
            tv_strength_name = view.findViewById(R.id.tv_strength_name);
        }
    }
}
