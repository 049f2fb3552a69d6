package com.elneno.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.elneno.model_classes.LocaleHelper;
import com.elneno.retrofit.ApiFactory;
import com.elneno.retrofit.Constant;

/**
 * The application: the app's preferences store and its shared Retrofit client.
 */
public class AppController extends Application {

    private static AppController instance;

    private SharedPreferences preferences;
    private ApiFactory apiFactory;
    private boolean isOnline;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("elneno", MODE_PRIVATE);
        if (!getString(Constant.language).isEmpty()) {
            LocaleHelper.setLocale(this, getString(Constant.language));
        }
    }

    public ApiFactory getApiFactory() {
        if (apiFactory == null) {
            apiFactory = new ApiFactory();
        }
        return apiFactory;
    }

    /**
     * The stored value, or "" when the key has none.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getDeviceToken(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
