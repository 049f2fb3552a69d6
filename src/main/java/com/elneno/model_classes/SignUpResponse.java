package com.elneno.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of signUp. The app calls getSuccess() but ignores its value, so any JSON kind is accepted.
 */
public class SignUpResponse {

    @SerializedName("success")
    @Expose
    private Object success;

    public Object getSuccess() {
        return success;
    }
}
