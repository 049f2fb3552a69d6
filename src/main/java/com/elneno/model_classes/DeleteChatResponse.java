package com.elneno.model_classes;

/**
 * Reply of deleteChat. The app does not read any of its fields.
 */
public class DeleteChatResponse {
}
