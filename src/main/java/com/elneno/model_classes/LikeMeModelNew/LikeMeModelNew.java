/*
 * Gson reads the like_me reply into a list of Success entries, and each entry wraps one Users
 * record holding id, name, compatibility, personality type and a list of Image names. To reach a
 * picture, callers go from getSuccess() to getUsers(), then getImages(), then each Image's
 * getName().
 */
package com.elneno.model_classes.LikeMeModelNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of like_me:
 * {"success":[{"users":{"id":7,"name":"Ana","images":[{"name":"b.jpg"}],"compatibility":"64","personality_type":"ISTJ"}}]}.
 */
public class LikeMeModelNew {

    @SerializedName("success")
    @Expose
    private List<Success> success = null;

    public List<Success> getSuccess() {
        return success;
    }

    public static class Success {

        @SerializedName("users")
        @Expose
        private Users users;

        public Users getUsers() {
            return users;
        }
    }

    public static class Users {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("images")
        @Expose
        private List<Image> images = null;
        /**
         * compatibility arrives as a string, such as "64", so a caller must parse it before using
         * it as a number.
         */
        @SerializedName("compatibility")
        @Expose
        private String compatibility;
        @SerializedName("personality_type")
        @Expose
        private String personalityType;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Image> getImages() {
            return images;
        }

        public String getCompatibility() {
            return compatibility;
        }

        public String getPersonalityType() {
            return personalityType;
        }
    }

    public static class Image {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
