package com.elneno.model_classes.getUserList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One user card of getuserList.
 */
public class Success implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("personality_type")
    @Expose
    private String personalityType;
    @SerializedName("personality_name")
    @Expose
    private String personalityName;
    @SerializedName("compatibility")
    @Expose
    private String compatibility;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("images")
    @Expose
    private List<Image> images = null;

    /**
     * Reads the fields in the order writeToParcel writes them; a leading byte marks a null id.
     */
    protected Success(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        age = in.readString();
        personalityType = in.readString();
        personalityName = in.readString();
        compatibility = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        images = in.createTypedArrayList(Image.CREATOR);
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

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getPersonalityType() {
        return personalityType;
    }

    public String getPersonalityName() {
        return personalityName;
    }

    public String getCompatibility() {
        return compatibility;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<Image> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        parcel.writeString(name);
        parcel.writeString(age);
        parcel.writeString(personalityType);
        parcel.writeString(personalityName);
        parcel.writeString(compatibility);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeTypedList(images);
    }
}
