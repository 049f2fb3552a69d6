package com.elneno.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The {"message":"..."} reply shared by update_location, ContactUs, logout, notification,
 * deleteAccount and reloadProfile.
 */
public class Update_location_response {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
