package com.elneno.model_classes.getChatsModels;

/**
 * Reply of the paged getAllmessages call. The app does not read any of its fields.
 */
public class Get_all_chats_model {
}
