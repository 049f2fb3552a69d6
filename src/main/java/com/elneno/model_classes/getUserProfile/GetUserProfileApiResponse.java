/*
 * Wraps a profile reply made of a typed "success" list and an untyped "filter_data" value, and
 * carries both across Android Parcels. Parcel field order is fixed: the success list is written
 * first and the filter data second, and the constructor reads them back in that order. Changing
 * one side without the other corrupts the read.
 */
package com.elneno.model_classes.getUserProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserProfileApiResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private List<Success> success = null;
    @SerializedName("filter_data")
    @Expose
    private Object filterData;

    protected GetUserProfileApiResponse(Parcel in) {
        success = in.createTypedArrayList(Success.CREATOR);
        // readValue reads the type tag that writeValue stored and then the value. The class loader
        // lets it rebuild parcelable or serializable values.
        filterData = in.readValue(getClass().getClassLoader());
    }

    public static final Creator<GetUserProfileApiResponse> CREATOR = new Creator<GetUserProfileApiResponse>() {
        @Override
        public GetUserProfileApiResponse createFromParcel(Parcel in) {
            return new GetUserProfileApiResponse(in);
        }

        @Override
        public GetUserProfileApiResponse[] newArray(int size) {
            return new GetUserProfileApiResponse[size];
        }
    };

    public List<Success> getSuccess() {
        return success;
    }

    public void setSuccess(List<Success> success) {
        this.success = success;
    }

    public Object getFilterData() {
        return filterData;
    }

    public void setFilterData(Object filterData) {
        this.filterData = filterData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeTypedList(success);
        // writeValue records a type tag before the value, which is how the untyped field can be
        // restored without knowing its class ahead of time.
        parcel.writeValue(filterData);
    }
}
