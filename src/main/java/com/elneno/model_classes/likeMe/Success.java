package com.elneno.model_classes.likeMe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One element of the older like_me model. Nothing reads its members (LikeMeModelNew is the model in
 * use), and its only key, "users", is an object, so it holds no fields.
 */
public class Success implements Parcelable {

    protected Success(Parcel in) {
    }

    public static final Parcelable.Creator<Success> CREATOR = new Parcelable.Creator<Success>() {
        @Override
        public Success createFromParcel(Parcel in) {
            return new Success(in);
        }

        @Override
        public Success[] newArray(int size) {
            return new Success[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
