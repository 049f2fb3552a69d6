package com.elneno.model_classes.sendMessage;

/**
 * Reply of sendMessage. The app does not read any of its fields; any JSON object is accepted.
 */
public class SendMessageApi {
}
