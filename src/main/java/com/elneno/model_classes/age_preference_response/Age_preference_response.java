package com.elneno.model_classes.age_preference_response;

/**
 * Reply of the Retrofit age_preference call. The app does not read any of its fields.
 */
public class Age_preference_response {
}
