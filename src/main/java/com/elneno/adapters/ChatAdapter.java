/*
 * Binds a chat thread to a RecyclerView of row_chat rows. Each row holds an own-message block and
 * an other-party block. onBindViewHolder shows one of them by comparing the user ID stored in
 * AppController with the message's sender ID. Inside that block it shows either the text layout or
 * an image that Picasso loads from the server's uploads folder. The constructor's list is read
 * directly, so callers must notify the adapter after changing it.
 */
package com.elneno.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneno.retrofit.ApiFactory;
import com.elneno.R;
import com.elneno.model_classes.getChatModel.Success;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.RecyclerViewHolder> {
    Context context;
    List<Success> list_chat;
    LayoutInflater inflater;
    String photo = "";


    public ChatAdapter(Context context, List<Success> list_chat) {
        this.context = context;
        this.list_chat = list_chat;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.row_chat, parent, false);
        ChatAdapter.RecyclerViewHolder holder = new ChatAdapter.RecyclerViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A message whose sender ID equals the ID stored under Constant.ID goes on the own side;
        // any other sender goes on the other side. Both outer layouts are set on every bind,
        // because a recycled row would otherwise keep the side of its previous message.
        if (AppController.getInstance().getString(Constant.ID).equals(list_chat.get(position).getSenderId())) {
            holder.my_text_message.setText(list_chat.get(position).getMessage());
            holder.my_message_layout.setVisibility(View.VISIBLE);
            holder.other_message_layout.setVisibility(View.GONE);


            // Type "1" shows the text layout; any other value shows the image layout and loads the
            // file name from getImage.
            if (list_chat.get(position).getMessageType().equals("1")) {
                holder.my_img_layout.setVisibility(View.GONE);
                holder.my_txt_layout.setVisibility(View.VISIBLE);
            } else {
                holder.my_img_layout.setVisibility(View.VISIBLE);
                holder.my_txt_layout.setVisibility(View.GONE);

                // fit() with centerCrop() scales the image to fill the view's measured size and
                // crops the overflow. No placeholder is set, so the view keeps its current
                // drawable until the load completes.
                Picasso.with(context)
                        .load(ApiFactory.SERVER + "/elneno/public/uploads/" + list_chat.get(position).getImage())
                        .noPlaceholder()
                        .centerCrop()
                        .fit()
                        .into(holder.my_msg_image);
            }


        } else {
            // Mirrors the own-message branch using the other_* views, with the same type "1" rule
            // and the same image URL.
            holder.other_text_message.setText(list_chat.get(position).getMessage());
            holder.my_message_layout.setVisibility(View.GONE);
            holder.other_message_layout.setVisibility(View.VISIBLE);

            if (list_chat.get(position).getMessageType().equals("1")) {
                holder.other_img_layout.setVisibility(View.GONE);
                holder.other_txt_layout.setVisibility(View.VISIBLE);
            } else {
                holder.other_img_layout.setVisibility(View.VISIBLE);
                holder.other_txt_layout.setVisibility(View.GONE);

                Picasso.with(context)
                        .load(ApiFactory.SERVER + "/elneno/public/uploads/" + list_chat.get(position).getImage())
                        .noPlaceholder()
                        .centerCrop()
                        .fit()
                        .into(holder.other_msg_image);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size, one row per message.
        return list_chat.size();
    }

    /**
     * Looks up a row's views once, so later binds reuse them instead of calling findViewById
     * again.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView my_profile_image, other_profile_image, other_msg_image, my_msg_image;
        RelativeLayout my_img_layout, my_txt_layout, my_message_layout, other_message_layout, other_txt_layout, other_img_layout;
        TextView my_text_message, other_text_message, my_text_time, other_text_time;

        public RecyclerViewHolder(View view) {
            super(view);

            my_profile_image = view.findViewById(R.id.my_profile_image);
            other_profile_image = view.findViewById(R.id.other_profile_image);
            my_text_message = view.findViewById(R.id.my_text_message);
            other_text_message = view.findViewById(R.id.other_text_message);
            my_text_time = view.findViewById(R.id.my_text_time);
            other_text_time = view.findViewById(R.id.other_text_time);

            my_img_layout = view.findViewById(R.id.my_img_layout);
            my_txt_layout = view.findViewById(R.id.my_txt_layout);
            my_message_layout = view.findViewById(R.id.my_message_layout);
            other_message_layout = view.findViewById(R.id.other_message_layout);
            other_txt_layout = view.findViewById(R.id.other_txt_layout);
            other_img_layout = view.findViewById(R.id.other_img_layout);

            other_msg_image = view.findViewById(R.id.other_msg_image);
            my_msg_image = view.findViewById(R.id.my_msg_image);
        }
    }
}
