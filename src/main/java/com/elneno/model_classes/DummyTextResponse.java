package com.elneno.model_classes;

/**
 * Reply of the second TermsCondition/privacyPolicy declarations. The app does not read any of its
 * fields.
 */
public class DummyTextResponse {
}
