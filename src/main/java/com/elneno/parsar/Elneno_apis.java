/*
 * Builds absolute endpoint URLs as string constants from the server root, for code that posts to
 * full URLs rather than through Retrofit paths. Each value is ApiFactory.SERVER plus
 * "/elneno/public/api/" plus a path segment.
 */
package com.elneno.parsar;

import com.elneno.retrofit.ApiFactory;

public class Elneno_apis {

    /**
     * Same value as ApiFactory.BASE_URL. It is fixed when the class loads, so the server property
     * must be set before either class is first used.
     */
    public static final String BASE_URL = ApiFactory.SERVER + "/elneno/public/api/";


    /**
     * AGE_PREFERENCE and age_preference hold the identical URL.
     */
    public static final String AGE_PREFERENCE = BASE_URL + "age_preference";

    public static final String CREATE_PROFILE = BASE_URL + "CreateProfile";
    public static final String getUserProfile = BASE_URL + "getUserProfile";
    public static final String getAllHobbies = BASE_URL + "getAllHobbies";
    public static final String deleteImages = BASE_URL + "deleteImages";
    public static final String edit_profile = BASE_URL + "edit_profile";


    public static final String gender_preference = BASE_URL + "gender_preference";
    public static final String distance_preference = BASE_URL + "distance_preference";

    public static final String age_preference = BASE_URL + "age_preference";

    public static final String changePassword = BASE_URL + "changePassword";

    public static final String blockUser = BASE_URL + "blockUser";

    /**
     * The path segment is "reportUser", with a capital U, even though the constant name is lower
     * case.
     */
    public static final String reportuser = BASE_URL + "reportUser";
    public static final String forgotPassword =BASE_URL+"forgotPassword";
}
