package com.elneno.model_classes.likeDislike;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of like_dislike and like_match: {"message":"...","match":"1","swipes":3}.
 * match is "1" for a mutual like; swipes is the caller's swipe count.
 */
public class LikeDislikeResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("swipes")
    @Expose
    private Integer swipes;
    @SerializedName("match")
    @Expose
    private String match;

    public String getMessage() {
        return message;
    }

    public Integer getSwipes() {
        return swipes;
    }

    public String getMatch() {
        return match;
    }
}
