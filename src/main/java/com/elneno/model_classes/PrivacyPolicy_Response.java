package com.elneno.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of privacyPolicy: {"success":[{"content_en":"<p>...</p>","content_fr":"<p>...</p>"}]}.
 */
public class PrivacyPolicy_Response {

    @SerializedName("success")
    @Expose
    private List<Success> success = null;

    public List<Success> getSuccess() {
        return success;
    }

    public static class Success {

        @SerializedName("content_en")
        @Expose
        private String contentEn;
        @SerializedName("content_fr")
        @Expose
        private String contentFr;

        public String getContentEn() {
            return contentEn;
        }

        public String getContentFr() {
            return contentFr;
        }
    }
}
