/*
 * Lists hobbies as checkbox rows and lets the user tick at most five. The caller passes
 * lenghtCount as the number already ticked, and each row's listener raises or lowers it. Every
 * change writes "1" or "0" into that HobbyModel's is_checked field, so the caller reads the
 * selection back from the same list.
 */
package com.elneno.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elneno.R;
import com.elneno.model_classes.HobbyModel;

import java.util.ArrayList;

public class Hobbies_Adapters extends RecyclerView.Adapter<Hobbies_Adapters.RecyclerViewHolder> {

    ArrayList<HobbyModel> hobbyModelArrayList;

    Context context;
    LayoutInflater inflater;
    /**
     * Number of ticked hobbies; checked against 5 before a new tick is accepted.
     */
    private int lenghtCount = 0;


    public Hobbies_Adapters(Context context, ArrayList<HobbyModel> resultList, int lenghtCount) {
        this.context = context;
        this.hobbyModelArrayList = resultList;
        this.inflater = LayoutInflater.from(context);
        this.lenghtCount = lenghtCount;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_hobbies, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {


        holder.tv_liberal.setText(hobbyModelArrayList.get(position).getName_en());


        // Checked state comes from the model on each bind; is_checked "1" means ticked, and any
        // other value unticks.
        if (hobbyModelArrayList.get(position).getIs_checked().equals("1")) {
            holder.radioBtn.setChecked(true);
        } else {
            holder.radioBtn.setChecked(false);
        }

        holder.radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // For example, with 4 ticked a new tick is stored and the count becomes 5; the
                    // next tick is undone on the checkbox and a toast is shown instead.
                    if (lenghtCount < 5) {
                        hobbyModelArrayList.get(position).setIs_checked("1");
                        // notifyDataSetChanged rebinds every row from the model, so all checkboxes
                        // reflect the stored flags.
                        notifyDataSetChanged();
                        lenghtCount++;
                    } else {
                        buttonView.setChecked(false);
                        Toast.makeText(context, "You can not select more then 5 hobbies", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hobbyModelArrayList.get(position).setIs_checked("0");
                    notifyDataSetChanged();
                    lenghtCount--;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return hobbyModelArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox radioBtn;
        TextView tv_liberal;


        public RecyclerViewHolder(View view) {
            super(view);


            radioBtn = view.findViewById(R.id.radioBtn);
            tv_liberal = view.findViewById(R.id.tv_liberal);

        }
    }
}
