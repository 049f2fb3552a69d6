package com.elneno.model_classes;

/**
 * Reply of TermsCondition: {"success":[{"content_en":"<p>...</p>","content_fr":"<p>...</p>"}]},
 * the same shape as PrivacyPolicy_Response.
 */
public class Term_of_Services extends PrivacyPolicy_Response {
}
