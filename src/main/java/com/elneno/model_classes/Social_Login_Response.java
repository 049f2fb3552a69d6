package com.elneno.model_classes;

/**
 * Reply of SocialLogin. No present code reads any of its fields.
 */
public class Social_Login_Response {
}
