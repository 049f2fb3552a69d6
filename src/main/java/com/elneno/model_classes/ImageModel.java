package com.elneno.model_classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the user's profile, built by hand and passed between ProfileFragment and
 * MyPictureActivity. is_gallary tells whether image is a local file just picked or a server file.
 */
public class ImageModel implements Parcelable {

    private String id;
    private String is_gallary;
    private String image;

    public ImageModel() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected ImageModel(Parcel in) {
        id = in.readString();
        is_gallary = in.readString();
        image = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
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
