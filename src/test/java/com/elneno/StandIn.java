package com.elneno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.elneno.activities.SplashActivity;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.Server;

/** Test helper: one stand-in server for the test JVM, the app's start, moving between screens, and waiting. */
public final class StandIn {
    private static Server server;
    private static final OkHttpClient client = new OkHttpClient();

    /** A user made through the stand-in's API. */
    public record User(int id, String token, String email) {
    }

    private StandIn() {
    }

    /** Starts the stand-in once (stopped when the tests end) and points the app at it, before the app's classes read the setting. */
    public static synchronized Server server() {
        if (server == null) {
            server = new Server(0);
            server.start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop()));
            String url = "http://127.0.0.1:" + server.getPort();
            System.setProperty("elneno.server", url);
            System.setProperty("elneno.places", url + "/maps/api/place");
        }
        return server;
    }

    /**
     * The stand-in, started if need be, with no accounts or other state: each test starts clean. The support
     * library's FileProvider keeps the folders of the first test that used it, while each test has its own.
     */
    public static Server cleanServer() {
        server().reset();
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the steps with the stand-in stopped, as with no network; then starts it again at its address, clean. */
    public static void offline(Runnable steps) {
        int port = server().getPort();
        server.stop();
        try {
            steps.run();
        } finally {
            server = new Server(port);
            server.start();
        }
    }

    /** Calls the stand-in's API with the given token and form fields (name, value, ...); returns its reply. */
    public static JsonObject call(String token, String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("elneno.server") + "/elneno/public/api/" + path)
                .header("Authorization", "Bearer " + token).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs up, signs in and creates a profile through the stand-in's API (born 1995, password "secret1"). */
    public static User user(String name, String gender, String lookingFor, String type, String latitude, String longitude) {
        String email = name.toLowerCase() + "@mail.test";
        call("", "signUp", "name", name, "email", email, "password", "secret1", "c_password", "secret1");
        String token = call("", "login", "email", email, "password", "secret1")
                .getAsJsonObject("success").get("token").getAsString();
        JsonObject profile = call(token, "CreateProfile", "gender", gender, "looking_for", lookingFor, "dob", "01/01/1995",
                "location", name + "'s town", "city", "Town", "country", "Country", "latitude", latitude, "longitude", longitude,
                "i_am_tendency", type.substring(0, 1), "i_am_person", type.substring(1, 2),
                "i_tend_to_react", type.substring(2, 3), "i_organize", type.substring(3, 4));
        return new User(profile.getAsJsonObject("success").get("id").getAsInt(), token, email);
    }

    /** Leaves the app signed in as the user, as SignInActivity does for an account with a profile. */
    public static void signIn(User user) {
        AppController.getInstance().setString(Constant.AUTH_KEY, user.token());
        AppController.getInstance().setString(Constant.ID, String.valueOf(user.id()));
    }

    /** Idles the main looper until the condition holds (replies from the server come on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app as a person would: SplashActivity asks, its permissions are granted, its timer runs out. */
    public static Activity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        shadowOf(splash.get()).getNextStartedActivity(); // the system's permission screen, answered below
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash.get());
    }

    /** Opens the screen that the given one started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
