package com.elneno.model_classes.compatibility_preference_response;

/**
 * Reply of compatibility_preference. The app does not read any of its fields.
 */
public class Compatibility_preference_response {
}
