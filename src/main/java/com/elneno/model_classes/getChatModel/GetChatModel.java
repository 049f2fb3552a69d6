/*
 * Holds the "success" list that Gson fills from a JSON reply, and lets it be passed between
 * Android components as a Parcel. The parcel constructor and writeToParcel must stay in step. Both
 * handle only the success list, which is written with writeTypedList and read back through
 * Success.CREATOR.
 */
package com.elneno.model_classes.getChatModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChatModel implements Parcelable {

    @SerializedName("success")
    @Expose
    private List<Success> success = null;
    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and it must be public static for
     * that lookup to succeed.
     */
    public final static Parcelable.Creator<GetChatModel> CREATOR = new Creator<GetChatModel>() {


        @Override
        public GetChatModel createFromParcel(Parcel in) {
            return new GetChatModel(in);
        }

        @Override
        public GetChatModel[] newArray(int size) {
            return (new GetChatModel[size]);
        }

    };

    protected GetChatModel(Parcel in) {
        // Parcel writes a null list as length -1, and createTypedArrayList reads that back as
        // null. A missing list therefore survives the round trip as null rather than as an empty
        // list.
        success = in.createTypedArrayList(Success.CREATOR);
    }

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
