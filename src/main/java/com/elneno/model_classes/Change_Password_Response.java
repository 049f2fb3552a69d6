/*
 * Gson maps the reply's "success" message string into its one field, and @Expose keeps it readable
 * under expose-only parsing.
 */
package com.elneno.model_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of changePassword: {"success":"Password changed successfully"}.
 */
public class Change_Password_Response {

    @SerializedName("success")
    @Expose
    private String success;

    public String getSuccess() {
        return success;
    }
}
