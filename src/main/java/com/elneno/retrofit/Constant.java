/*
 * Shared string keys used as form field names, header names and stored-value keys, plus swipe
 * codes and language codes. Most fields are static but not final, so they can be reassigned at run
 * time and cannot appear in annotations. Only TYPE, SWIPE_LEFT, SWIPE_RIGHT, SOCIAL_IMAGE,
 * PROFILE_PHOTO_FILL, PAGE, CODE_ENGLISH and CODE_FRENCH are compile-time constants.
 */
package com.elneno.retrofit;

public class Constant {
    /**
     * Two distinct int codes, 11 and 12, told apart by value.
     */
    public static final int SWIPE_LEFT = 11, SWIPE_RIGHT = 12;

    // /////////////////////////// KEYS ///////////////////////////
    public static final String TYPE = "type";
    public static String ID = "id";
    public static String STATUS = "status";
    public static String EMAIL = "email";
    public static String NAME = "name";
    public static String PASSWORD = "password";
    /**
     * Used both as the HTTP header name in GetAsyncPost and ApiFactory and as the key
     * AppController.getString reads the stored token under. Changing it affects both uses.
     */
    public static String AUTH_KEY = "Authorization";
    public static String SOCIAL_ID = "social_id";
    public static String SOCIAL_TYPE = "socialtype";
    public static String DEVICE_TOKEN = "device_token";
    public static String DATE_OF_BIRTH = "dob";
    public static String GENDER = "gender";
    public static String COUNTRY = "country";
    public static String CITY = "city";
    public static String STATE = "state";
    public static String ADDRESS = "address";
    public static String PROFILE_PICTURE = "profile_picture";
    /**
     * Matches the "otheruserId" form and query key written literally in ApiInterface.
     */
    public static String OTHER_USER_ID = "otheruserId";
    public static String CREATED_AT = "created_at";
    public static String UPDATE_AT = "updated_at";
    public static String DELETE_AT = "deleted_at";

    public static String DEVICE_TYPE = "device_type";

    public static String OLD_PASSWORD = "old_password";

    /**
     * C_PASSWORD and CONFIRM_PASSWORD both hold "c_password", and PASSWORD and password both hold
     * "password".
     */
    public static String C_PASSWORD = "c_password";
    public static String AGE_PREF = "age_preference";

    public static String RELIGION = "religion";
    public static String LOCATION = "location";
    public static String LATITUDE = "latitude";
    /**
     * The name is spelled LOGITUDE, but the value is "longitude".
     */
    public static String LOGITUDE = "longitude";
    public static String PERSONALITY_TYPE ="personality_type";
    public static String AGE = "age";
    public static String i_am_tendency = "i_am_tendency";
    public static String i_am_person = "i_am_person";
    public static String i_organize = "i_organize";
    public static String i_tend_to_react = "i_tend_to_react";
    /**
     * PRESONALITY_TYPE and PERSONALITY_TYPE hold the same key, "personality_type".
     */
    public static String PRESONALITY_TYPE = "personality_type";
    public static String PRESONALITY_NAME = "personality_name";

    //for image
    public static final String SOCIAL_IMAGE = "social_image";
public static final String PROFILE_PHOTO_FILL = "profile_photo_fill";

    public static String LAST_LOGIN = "last_login";
    public static String ADMIN = "admin";
    public static String IMAGE = "image";
    public static String CONFIRM_PASSWORD = "c_password";
    public static String LOOKING_FOR = "looking_for";
    /**
     * english and franch match CODE_ENGLISH and CODE_FRENCH in value, but only the CODE_ pair is
     * final.
     */
    public static String english = "en";
    public static String franch = "fr";
    public static String save_language = "save_language";

    public static String language = "language";
    public static String isRemember = "isRemember";
    public static String password = "password";
    public static final String PAGE = "page";
    public static final String CODE_ENGLISH = "en";
    public static final String CODE_FRENCH = "fr";

}
