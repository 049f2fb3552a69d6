package com.elneno.model_classes;

import android.os.Parcel;

/**
 * A picture of the user's profile as MyPictureActivity hands the list back to ProfileFragment:
 * the same fields as ImageModel.
 */
public class ImageModelNew extends ImageModel {

    public ImageModelNew() {
    }

    protected ImageModelNew(Parcel in) {
        super(in);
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
}
