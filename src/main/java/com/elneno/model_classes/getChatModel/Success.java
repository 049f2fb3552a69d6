package com.elneno.model_classes.getChatModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of getAllmessage. message_type is "1" for text, otherwise image is a bare file name
 * under the uploads folder.
 */
public class Success implements Parcelable {

    @SerializedName("sender_id")
    @Expose
    private String senderId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("message_type")
    @Expose
    private String messageType;
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected Success(Parcel in) {
        senderId = in.readString();
        message = in.readString();
        messageType = in.readString();
        image = in.readString();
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

    public String getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(senderId);
        parcel.writeString(message);
        parcel.writeString(messageType);
        parcel.writeString(image);
    }
}
