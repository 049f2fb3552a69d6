/*
 * Gson maps the login reply's message and its nested success object, which holds the session
 * token, the account id and the personality type.
 */
package com.elneno.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login:
 * {"status":true,"message":"...","success":{"token":"<raw>","id":5,"personality_type":null}}.
 * personality_type is null while the account has no profile yet.
 */
public class LoginResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is null when the reply has no "success" key, so check it before calling
     * getSuccess().getToken().
     */
    @SerializedName("success")
    @Expose
    private Success success;

    public String getMessage() {
        return message;
    }

    public Success getSuccess() {
        return success;
    }

    public static class Success {

        @SerializedName("token")
        @Expose
        private String token;
        /**
         * Integer rather than int, so a reply without an id leaves null here instead of 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("personality_type")
        @Expose
        private String personalityType;

        public String getToken() {
            return token;
        }

        public Integer getId() {
            return id;
        }

        public String getPersonalityType() {
            return personalityType;
        }
    }
}
