/*
 * Carries the "success" array of a user-list reply, as parsed by Gson, and makes it parcelable so
 * it can be passed in an Intent or Bundle. writeToParcel and the Parcel constructor mirror each
 * other through writeTypedList and createTypedArrayList with Success.CREATOR.
 */
package com.elneno.model_classes.getUserList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserListResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private List<Success> success = null;

    protected GetUserListResponse(Parcel in) {
        // The read must match what writeToParcel writes, in the same order, or the Parcel is
        // misread. A null list comes back as null.
        success = in.createTypedArrayList(Success.CREATOR);
    }

    /**
     * Android requires the public static CREATOR to unparcel this type. newArray only sizes an
     * array, with null slots.
     */
    public static final Creator<GetUserListResponse> CREATOR = new Creator<GetUserListResponse>() {
        @Override
        public GetUserListResponse createFromParcel(Parcel in) {
            return new GetUserListResponse(in);
        }

        @Override
        public GetUserListResponse[] newArray(int size) {
            return new GetUserListResponse[size];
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
