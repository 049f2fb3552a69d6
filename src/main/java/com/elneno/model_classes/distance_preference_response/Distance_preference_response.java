package com.elneno.model_classes.distance_preference_response;

/**
 * Reply of the Retrofit distance_preference call. The app does not read any of its fields.
 */
public class Distance_preference_response {
}
