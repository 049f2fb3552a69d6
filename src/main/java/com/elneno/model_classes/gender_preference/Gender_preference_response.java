package com.elneno.model_classes.gender_preference;

/**
 * Reply of the Retrofit gender_preference call. The app does not read any of its fields.
 */
public class Gender_preference_response {
}
