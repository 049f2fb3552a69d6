/*
 * Renders a row of selection circles from a list of Image objects. Each circle gets the selected
 * or unselected background from that image's isCheked flag. The list is read directly, so changed
 * flags appear only after the adapter is notified.
 */
package com.elneno.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elneno.R;
import com.elneno.model_classes.getUserList.Image;

import java.util.List;

public class ImageAdapter1 extends RecyclerView.Adapter<ImageAdapter1.RecyclerViewHolder> {
    Context context;
    LayoutInflater Inflater;
    List<Image> images;

    public ImageAdapter1(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        this.Inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = Inflater.inflate(R.layout.layout_image, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // Setting the background in both cases keeps recycled rows from showing a stale selection.
        if (images.get(position).isCheked()) {
            holder.selected_image.setBackground(context.getResources().getDrawable(R.drawable.selected_circle_drawable));
        }else {
            holder.selected_image.setBackground(context.getResources().getDrawable(R.drawable.unselected_circle_drawable));
        }

    }

    @Override
    public int getItemCount() {
        // Count follows the live list size, so adding or removing images needs a notify call to
        // redraw.
        return images.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView selected_image;
        public RecyclerViewHolder(View view) {
            super(view);

            selected_image = view.findViewById(R.id.selected_image);



        }
    }
}
