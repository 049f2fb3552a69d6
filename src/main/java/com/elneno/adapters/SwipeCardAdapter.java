package com.elneno.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elneno.R;
import com.elneno.activities.MainActivity;
import com.elneno.model_classes.getUserList.Image;
import com.elneno.model_classes.getUserList.Success;
import com.elneno.retrofit.ApiFactory;

import java.util.List;

/**
 * The cards of MainActivity's card stack, one user each: photo, name, age, personality name and
 * compatibility.
 * <p>
 * Photo stepping: a tap on the top card makes the activity change its static image_count and call
 * notifyDataSetChanged(); the stack then asks again for the view of every card it shows. The card
 * at the stack's top position (getCardTopPosition()) shows photo image_count of its user, kept
 * within that user's photos; every other card shows its user's first photo. index_temp holds the
 * top position image_count belongs to: when another card has come to the top (a swipe, or a new
 * list) the new top card starts again at its first photo.
 * <p>
 * The list is the activity's own userList. After a like or dislike the activity removes the
 * swiped user from the head of that list without telling the stack and counts it in
 * getDeletCounter(), so the user of stack position p is at list index p - getDeletCounter().
 */
public class SwipeCardAdapter extends ArrayAdapter<Success> {

    /** The hooks of the activity that owns the card stack (MainActivity, MainActivityNew). */
    public interface Host {
        /** The stack position of the top card. */
        int getCardTopPosition();

        /** How many users were removed from the head of the list since the stack was filled. */
        int getDeletCounter();
    }

    private final Host host;
    private final LayoutInflater inflater;
    private boolean swiped = false;

    public SwipeCardAdapter(Context context, List<Success> userList, MainActivity mainActivity) {
        // The cast picks the Host constructor (MainActivity implements Host).
        this(context, userList, (Host) mainActivity);
    }

    protected SwipeCardAdapter(Context context, List<Success> userList, Host host) {
        super(context, 0, userList);
        this.host = host;
        this.inflater = LayoutInflater.from(context);
        // A new list fills the stack from position 0, at the first photo.
        setIndexTemp(0);
        setImageCount(0);
    }

    /**
     * true: the top card has gone, so the card that is on top at the next refresh starts at its
     * first photo. false (the card was let go and went back): it keeps the photo it shows.
     */
    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    // The activity's photo hooks, static fields of MainActivity; SwipeCardAdapterNew reads
    // MainActivityNew's.
    protected int getImageCount() {
        return MainActivity.image_count;
    }

    protected void setImageCount(int imageCount) {
        MainActivity.image_count = imageCount;
    }

    protected int getIndexTemp() {
        return MainActivity.index_temp;
    }

    protected void setIndexTemp(int indexTemp) {
        MainActivity.index_temp = indexTemp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_swipe_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Success user = getUser(position);
        holder.tv_card_name.setText(user.getName());
        showText(holder.tv_card_age, user.getAge());
        showText(holder.tv_card_personality, user.getPersonalityName());
        showText(holder.tv_card_compatibility, compatibilityText(user.getCompatibility()));

        List<Image> images = user.getImages();
        if (images == null || images.isEmpty()) {
            Glide.with(getContext()).clear(holder.img_card_photo);
            holder.img_card_photo.setImageResource(R.drawable.user_placeholder_update);
            holder.tv_card_photo_position.setVisibility(View.GONE);
        } else {
            int photo = position == host.getCardTopPosition() ? topCardPhoto(images.size()) : 0;
            Glide.with(getContext())
                    .load(imageUrl(images.get(photo).getName()))
                    .placeholder(R.drawable.user_placeholder_update)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img_card_photo);
            if (images.size() > 1) {
                holder.tv_card_photo_position.setText((photo + 1) + "/" + images.size());
                holder.tv_card_photo_position.setVisibility(View.VISIBLE);
            } else {
                holder.tv_card_photo_position.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /** The user shown at a stack position, allowing for the users removed from the list head. */
    public Success getUser(int position) {
        int index = position - host.getDeletCounter();
        if (index < 0 || index >= getCount()) {
            index = Math.max(0, Math.min(position, getCount() - 1));
        }
        return getItem(index);
    }

    /** The photo index the top card shows, out of photoCount (at least 1) photos. */
    private int topCardPhoto(int photoCount) {
        int top = host.getCardTopPosition();
        if (swiped || getIndexTemp() != top) {
            // Another card has come to the top: it starts at its first photo.
            swiped = false;
            setIndexTemp(top);
            setImageCount(0);
        }
        return Math.max(0, Math.min(getImageCount(), photoCount - 1));
    }

    /** A name holding "http" is a full address; any other is a file under the uploads folder. */
    public static String imageUrl(String name) {
        if (name != null && name.contains("http")) {
            return name;
        }
        return ApiFactory.IMAGE_URL + name;
    }

    /** "78" or "78.4" gives "78% compatible"; null or a value that is not a number gives null. */
    private String compatibilityText(String compatibility) {
        if (TextUtils.isEmpty(compatibility)) {
            return null;
        }
        try {
            return getContext().getString(R.string.swipe_card_compatibility, (int) Float.parseFloat(compatibility));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Shows text, or hides the view when there is none. */
    private static void showText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder {
        ImageView img_card_photo;
        TextView tv_card_photo_position, tv_card_name, tv_card_age, tv_card_personality, tv_card_compatibility;

        ViewHolder(View view) {
            img_card_photo = view.findViewById(R.id.img_card_photo);
            tv_card_photo_position = view.findViewById(R.id.tv_card_photo_position);
            tv_card_name = view.findViewById(R.id.tv_card_name);
            tv_card_age = view.findViewById(R.id.tv_card_age);
            tv_card_personality = view.findViewById(R.id.tv_card_personality);
            tv_card_compatibility = view.findViewById(R.id.tv_card_compatibility);
        }
    }
}
