package com.elneno.model_classes.getOtherUserProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getOtherUserProfile. Unlike the list replies, "success" is one object.
 */
public class GetOtherUserProfileResponse {

    @SerializedName("success")
    @Expose
    private Success success;

    public Success getSuccess() {
        return success;
    }

    public static class Success {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("age")
        @Expose
        private String age;
        @SerializedName("religion")
        @Expose
        private String religion;
        @SerializedName("personality_name")
        @Expose
        private String personalityName;
        @SerializedName("personality_type")
        @Expose
        private String personalityType;
        @SerializedName("compatibility")
        @Expose
        private String compatibility;
        @SerializedName("images")
        @Expose
        private List<Image> images = null;
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("location")
        @Expose
        private String location;

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getReligion() {
            return religion;
        }

        public String getPersonalityName() {
            return personalityName;
        }

        public String getPersonalityType() {
            return personalityType;
        }

        public String getCompatibility() {
            return compatibility;
        }

        public List<Image> getImages() {
            return images;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLocation() {
            return location;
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
