package com.elneno.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.R;
import com.elneno.activities.MyPictureActivity;
import com.elneno.model_classes.ImageModelNew;
import com.elneno.retrofit.ApiFactory;

import java.util.ArrayList;

/**
 * The grid of MyPictureActivity: one cell per picture, then a last cell to add pictures and to
 * finish. The list is the activity's own list, so removals here are what the activity returns.
 */
public class MyPicturesAdapter extends RecyclerView.Adapter<MyPicturesAdapter.RecyclerViewHolder> {

    private static final int TYPE_PICTURE = 0, TYPE_ADD = 1;

    MyPictureActivity context;
    ArrayList<ImageModelNew> imageList;
    MyPictureActivity activity;
    LayoutInflater inflater;

    public MyPicturesAdapter(MyPictureActivity context, ArrayList<ImageModelNew> imageList, MyPictureActivity activity) {
        this.context = context;
        this.imageList = imageList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return position == imageList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.row_my_picture, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(row);
        // One cell layout for both kinds: the picture part or the add part is shown.
        holder.layout_picture.setVisibility(viewType == TYPE_PICTURE ? View.VISIBLE : View.GONE);
        holder.layout_add_picture.setVisibility(viewType == TYPE_ADD ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.btn_add_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.photoDailog();
                }
            });
            // Done hands the edited list back to the caller (ProfileFragment), as back does.
            holder.btn_done_pictures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.sendImage();
                    activity.onBackPressed();
                }
            });
            return;
        }

        ImageModelNew picture = imageList.get(position);
        // is_gallary "1" is a local file just picked, loaded from its path. "0" is a server file:
        // a name containing "http" is a full URL, any other is under the uploads base.
        String source = picture.getImage() == null ? "" : picture.getImage();
        if (!"1".equals(picture.getIs_gallary()) && !source.contains("http")) {
            source = ApiFactory.IMAGE_URL + source;
        }
        Glide.with(context).load(source).placeholder(R.drawable.user_placeholder_update)
                .error(R.drawable.user_placeholder_update).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_my_picture);

        // As on the profile's edit pager, the last picture cannot be deleted.
        holder.btn_delete_picture.setVisibility(imageList.size() > 1 ? View.VISIBLE : View.GONE);
        holder.btn_delete_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION || current >= imageList.size() || imageList.size() <= 1) {
                    return;
                }
                deletePicture(current);
            }
        });
    }

    /**
     * A picture not yet uploaded (empty id) only leaves the list. A server picture is deleted
     * through the activity, which removes it from its list and from ProfileFragment's once the
     * server has answered; server pictures come first in both lists, so the position matches.
     */
    private void deletePicture(int position) {
        ImageModelNew picture = imageList.get(position);
        if (picture.getId() == null || picture.getId().equals("")) {
            imageList.remove(position);
            notifyDataSetChanged();
        } else {
            activity.deleteImages(picture.getId(), position);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size() + 1;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout_picture;
        ImageView img_my_picture;
        Button btn_delete_picture;
        LinearLayout layout_add_picture;
        Button btn_add_picture, btn_done_pictures;

        public RecyclerViewHolder(View view) {
            super(view);
            layout_picture = view.findViewById(R.id.layout_picture);
            img_my_picture = view.findViewById(R.id.img_my_picture);
            btn_delete_picture = view.findViewById(R.id.btn_delete_picture);
            layout_add_picture = view.findViewById(R.id.layout_add_picture);
            btn_add_picture = view.findViewById(R.id.btn_add_picture);
            btn_done_pictures = view.findViewById(R.id.btn_done_pictures);
        }
    }
}
