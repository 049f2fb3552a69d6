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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.R;
import com.elneno.activities.ChatActivity;
import com.elneno.model_classes.getAllChats.Success;
import com.elneno.retrofit.ApiFactory;

import java.util.List;

/**
 * Lists the user's chats: one row per match with the match's picture, name and last message. A
 * tap opens ChatActivity with that match.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.RecyclerViewHolder> {

    Context context;
    List<Success> chatList;
    LayoutInflater inflater;

    public MessageAdapter(Context context, List<Success> chatList) {
        this.context = context;
        this.chatList = chatList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.row_message, parent, false);
        return new RecyclerViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        Success chat = chatList.get(position);
        String image = imageName(chat);

        // Names containing "http" are full URLs; others are file names under the uploads base. A
        // match with no picture shows the placeholder.
        if (image.isEmpty()) {
            Glide.with(context).clear(holder.img_message_user);
            holder.img_message_user.setImageResource(R.drawable.user_placeholder_update);
        } else {
            String url = image.contains("http") ? image : ApiFactory.IMAGE_URL + image;
            Glide.with(context).load(url).placeholder(R.drawable.user_placeholder_update)
                    .error(R.drawable.user_placeholder_update).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_message_user);
        }
        holder.tv_message_name.setText(chat.getName() == null ? "" : chat.getName());
        holder.tv_last_message.setText(chat.getMessage() == null ? "" : chat.getMessage());

        // The position is read at tap time, so the row opens the chat it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    openChat(chatList.get(current));
                }
            }
        });
    }

    /**
     * Starts ChatActivity with the extras it reads: friend_id (int), image (never null, the bare
     * name as the server gave it), name and personality_type.
     */
    private void openChat(Success chat) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("friend_id", chat.getId() == null ? 0 : chat.getId().intValue());
        intent.putExtra("image", imageName(chat));
        intent.putExtra("name", chat.getName());
        intent.putExtra("personality_type", chat.getPersonalityType());
        context.startActivity(intent);
    }

    private static String imageName(Success chat) {
        return chat.getImage() == null ? "" : chat.getImage();
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView img_message_user;
        TextView tv_message_name, tv_last_message;

        public RecyclerViewHolder(View view) {
            super(view);
            img_message_user = view.findViewById(R.id.img_message_user);
            tv_message_name = view.findViewById(R.id.tv_message_name);
            tv_last_message = view.findViewById(R.id.tv_last_message);
        }
    }
}
