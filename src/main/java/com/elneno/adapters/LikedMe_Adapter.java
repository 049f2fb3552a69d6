/*
 * Shows users who liked the current user, one row_likedme row each, with their first photo, a
 * compatibility percentage and like and unlike buttons. Tapping a row opens CompatibilityActivity
 * for that user when a personality type is known. The buttons pass the decision to
 * LikeMeActivityNew.likeDisLikeNewApi with the row position and photo name, leaving the request
 * and any list update to that class.
 */
package com.elneno.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.activities.CompatibilityActivity;
import com.elneno.fragments.LikeMeActivityNew;
import com.elneno.model_classes.LikeMeModelNew.LikeMeModelNew;

import java.util.List;

public class LikedMe_Adapter extends RecyclerView.Adapter<LikedMe_Adapter.RecyclerViewHolder> {

    Context context;
    /**
     * Receives the like and unlike taps; this adapter sends no request itself.
     */
    LikeMeActivityNew likeMeActivityNew;
    List<LikeMeModelNew.Success> userList;
    LayoutInflater inflater;

    public LikedMe_Adapter(Context context, List<LikeMeModelNew.Success> userList, LikeMeActivityNew likeMeActivityNew) {
        this.context = context;
        this.userList = userList;
        this.likeMeActivityNew = likeMeActivityNew;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.row_likedme, parent, false);
        return new RecyclerViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        // Only the first image is shown. Names containing "http" are loaded as full URLs; others
        // are appended to the uploads base. A user with no images gets the layout's placeholder,
        // not the photo of the user the row showed before.
        if (userList.get(position).getUsers().getImages().size() > 0) {
            if (userList.get(position).getUsers().getImages().get(0).getName().contains("http")) {
                Glide.with(context)
                        .load(userList.get(position).getUsers().getImages().get(0).getName())
                        .into(holder.img_liked_user);
            } else {
                Glide.with(context)
                        .load(ApiFactory.SERVER + "/elneno/public/uploads/" + userList.get(position).getUsers().getImages().get(0).getName())
                        .into(holder.img_liked_user);
            }
        } else {
            Glide.with(context).load(R.drawable.user_placeholder_update).into(holder.img_liked_user);
        }


        // A null compatibility shows 0. Otherwise the value is parsed as a float and truncated, so
        // "87.9" shows as "87 % Match". A non-numeric string throws NumberFormatException here.
        if (userList.get(position).getUsers().getCompatibility() == null) {
            holder.tv_total_match.setText("0 % Match");
        } else {
            holder.tv_total_match.setText((int) Float.parseFloat(userList.get(position).getUsers().getCompatibility()) + " % Match");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a personality type the tap does nothing. With one, the user's ID and
                // type go to CompatibilityActivity as the extras other_userId and
                // personality_type.
                if (userList.get(position).getUsers().getPersonalityType() !=null) {
                    Intent intent = new Intent(context, CompatibilityActivity.class);
                    intent.putExtra("other_userId", userList.get(position).getUsers().getId());
                    intent.putExtra("personality_type", userList.get(position).getUsers().getPersonalityType());
                    context.startActivity(intent);
                }
            }
        });

        // The second argument is "1" for like. The position is the one captured at bind time. The
        // image name is the first photo's, or "" when the user has none.
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userList.get(position).getUsers().getImages().size() > 0) {
                    likeMeActivityNew.likeDisLikeNewApi(String.valueOf(userList.get(position).getUsers().getId()), "1", position, userList.get(position).getUsers().getImages().get(0).getName());
                } else {
                    likeMeActivityNew.likeDisLikeNewApi(String.valueOf(userList.get(position).getUsers().getId()), "1", position, "");
                }
            }
        });

        // Same call as the like button but with "0", so the handler can tell an unlike from a
        // like.
        holder.iv_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userList.get(position).getUsers().getImages().size() > 0) {
                    likeMeActivityNew.likeDisLikeNewApi(String.valueOf(userList.get(position).getUsers().getId()), "0", position, userList.get(position).getUsers().getImages().get(0).getName());
                } else {
                    likeMeActivityNew.likeDisLikeNewApi(String.valueOf(userList.get(position).getUsers().getId()), "0", position, "");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size; after removing a user the caller must notify
        // the adapter.
        return userList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView img_liked_user, iv_like, iv_unlike;
        TextView tv_total_match;

        /**
         * Looks up the photo, match label and both buttons once per row, for reuse on every bind.
         */
        public RecyclerViewHolder(View view) {
            super(view);
            img_liked_user = view.findViewById(R.id.img_liked_user);
            tv_total_match = view.findViewById(R.id.tv_total_match);
            iv_like = view.findViewById(R.id.iv_like);
            iv_unlike = view.findViewById(R.id.iv_unlike);

        }
    }


}
