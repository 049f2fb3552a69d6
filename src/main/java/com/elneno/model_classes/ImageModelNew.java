package com.elneno.model_classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the user's profile, built by hand and passed between ProfileFragment and
 * MyPictureActivity. is_gallary tells whether image is a local file just picked or a server file.
 */
public class ImageModelNew implements Parcelable {

    private String id;
    private String is_gallary;
    private String image;

    public ImageModelNew() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected ImageModelNew(Parcel in) {
        id = in.readString();
        is_gallary = in.readString();
        image = in.readString();
    }

    public static final Creator<ImageModelNew> CREATOR = new Creator<ImageModelNew>() {
        @Override
        public ImageModelNew createFromParcel(Parcel in) {
            return new ImageModelNew(in);
        }

        @Override
        public ImageModelNew[] newArray(int size) {
            return new ImageModelNew[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_gallary() {
        return is_gallary;
    }

    public void setIs_gallary(String is_gallary) {
        this.is_gallary = is_gallary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(is_gallary);
        parcel.writeString(image);
    }
}
