package com.elneno.model_classes.getUserProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of the getUserProfile "success" list. Nothing reads it through this model (the
 * profile screen parses the raw JSON), so it keeps only two of the reply's keys.
 */
public class Success implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("personality_type")
    @Expose
    private String personalityType;

    /**
     * Reads the two strings in the order writeToParcel writes them.
     */
    protected Success(Parcel in) {
        name = in.readString();
        personalityType = in.readString();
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
        parcel.writeString(name);
        parcel.writeString(personalityType);
    }
}
