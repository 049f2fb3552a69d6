package com.elneno.retrofit;

import com.google.gson.annotations.SerializedName;

public class RestError {

    @SerializedName("status")
    public boolean status;

    @SerializedName("message")
    public String message;
}
