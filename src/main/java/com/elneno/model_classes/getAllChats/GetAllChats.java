/*
 * Gson model for a response whose "success" field holds a list of Success items; it is Parcelable
 * so the list can be passed in an Intent or Bundle.
 */
package com.elneno.model_classes.getAllChats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllChats implements Parcelable {

    @SerializedName("success")
    @Expose
    private List<Success> success = null;

    /**
     * Reads the list back in the same order writeToParcel wrote it, so the two must stay in step.
     */
    protected GetAllChats(Parcel in) {
        success = in.createTypedArrayList(Success.CREATOR);
    }

    public static final Creator<GetAllChats> CREATOR = new Creator<GetAllChats>() {
        @Override
        public GetAllChats createFromParcel(Parcel in) {
            return new GetAllChats(in);
        }

        @Override
        public GetAllChats[] newArray(int size) {
            return new GetAllChats[size];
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
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(success);
    }
}
