/*
 * Holds the "success" array of a like-me reply as parsed by Gson, and carries it across Android
 * Parcels. The parcel constructor and writeToParcel both handle only that list, through
 * Success.CREATOR, and they must stay in the same order.
 */
package com.elneno.model_classes.likeMe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeMeResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private List<Success> success = null;

    protected LikeMeResponse(Parcel in) {
        // A list written as null comes back as null, not as an empty list, so readers of
        // getSuccess must allow for null.
        success = in.createTypedArrayList(Success.CREATOR);
    }

    /**
     * The public static CREATOR is required by Android to rebuild this type from a Parcel.
     */
    public static final Creator<LikeMeResponse> CREATOR = new Creator<LikeMeResponse>() {
        @Override
        public LikeMeResponse createFromParcel(Parcel in) {
            return new LikeMeResponse(in);
        }

        @Override
        public LikeMeResponse[] newArray(int size) {
            return new LikeMeResponse[size];
        }
    };

    public List<Success> getSuccess() {
        return success;
    }

    public void setSuccess(List<Success> success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(success);
    }
}
