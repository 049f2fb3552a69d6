/*
 * Walks the sign-up and sign-in screens under Robolectric against a server that StandIn empties
 * before each test. Screens are reached either from the app's launch through the language choice
 * or built directly. They are driven by writing into EditTexts and tapping buttons through submit.
 * Results are read from toasts, field errors, the next started activity, the values AppController
 * keeps and the server's own records. One test also listens to the java.util.logging output of
 * OkHttpClient's logger to check what the requests log.
 */
package com.elneno.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elneno.R;
import com.elneno.StandIn;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class SignUpAndSignInTest {
    /**
     * Emptied before each test, so accounts made in one test are gone in the next.
     */
    private Server server;

    @Before
    public void server() {
        server = StandIn.cleanServer();
    }

    /** Fills the screen's fields (id, text, ...) and taps the button. */
    private static void submit(Activity screen, int button, Object... fields) {
        // Fields come as id and text pairs. An odd count throws on the missing text, and an id
        // that is not an Integer or a text that is not a String fails its cast.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        screen.findViewById(button).performClick();
    }

    private static void register(Activity signUp, String name, String email, String password, String confirm) {
        submit(signUp, R.id.btn_register, R.id.edit_firstname, name, R.id.edit_eamil, email,
                R.id.edit_password, password, R.id.edit_confirmpassword, confirm);
    }

    private static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /** Waits for the screen to open another one; returns the class name of the one it opened. */
    private static String opened(Activity screen) {
        // peek leaves the intent queued, so a later check on the same screen still sees it.
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).peekNextStartedActivity().getComponent().getClassName();
    }

    /** From the start, through the language screen (the language button given), to sign in. */
    private static Activity signInAfterChoosing(int languageButton) {
        Activity welcome = StandIn.launch();
        welcome.findViewById(languageButton).performClick();
        welcome.findViewById(R.id.btn_start).performClick();
        return StandIn.follow(welcome);
    }

    @Test
    public void signUpInFrenchFromTheStartLeadsToSignIn() {
        Activity signIn = signInAfterChoosing(R.id.btn_franch);
        signIn.findViewById(R.id.tv_signup).performClick();
        Activity signUp = StandIn.follow(signIn);
        // Both passwords are seven characters long and equal, so the form passes the local checks
        // exercised in the next test.
        register(signUp, "Ana", "ana@mail.test", "secret1", "secret1");

        assertEquals(SignInActivity.class.getName(), opened(signUp));
        // The French confirmation shows the chosen language reached the strings, not only the
        // saved setting.
        assertEquals("Votre compte a été créé", ShadowToast.getTextOfLatestToast());
        assertEquals("fr", AppController.getInstance().getString(Constant.language));
        assertEquals("Ana", server.getUser("ana@mail.test").get("name").getAsString());
    }

    @Test
    public void signUpRefusesBadFieldsAndShowsTheServersMessageForATakenEmail() {
        // Makes the account on the server directly with an empty token, so its email is already
        // taken before the form is used.
        StandIn.call("", "signUp", "name", "Ana", "email", "ana@mail.test", "password", "secret1", "c_password", "secret1");
        Activity signUp = Robolectric.setupActivity(SignUpActivity.class);
        // Each bad form sets an error on one field: an empty name, an email without @, a
        // five-character password, and then passwords that differ.
        register(signUp, "", "bo@mail.test", "secret1", "secret1");
        assertEquals(signUp.getString(R.string.valid_name), error(signUp, R.id.edit_firstname));
        register(signUp, "Bo", "bo.mail.test", "secret1", "secret1");
        assertEquals(signUp.getString(R.string.valid_user_email), error(signUp, R.id.edit_eamil));
        register(signUp, "Bo", "bo@mail.test", "abc12", "abc12");
        assertEquals(signUp.getString(R.string.password_length), error(signUp, R.id.edit_password));
        register(signUp, "Bo", "bo@mail.test", "secret1", "secret2");
        assertEquals(signUp.getString(R.string.password_match), error(signUp, R.id.edit_confirmpassword));
        assertNull(ShadowDialog.getLatestDialog());

        register(signUp, "Ana", "ana@mail.test", "secret1", "secret1");
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
        // No screen opens after the server refuses the email.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void signInWithANewAccountOpensTheNewProfileScreen() {
        StandIn.call("", "signUp", "name", "Ana", "email", "ana@mail.test", "password", "secret1", "c_password", "secret1");
        Activity signIn = signInAfterChoosing(R.id.btn_english);
        List<String> log = new ArrayList<>();
        // Collects every message logged by OkHttp's logger while sign-in runs.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is added just around the sign-in and removed in finally, so it never
        // outlives this test even when an assertion fails.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        try {
            submit(signIn, R.id.btn_signin, R.id.edit_email, "ana@mail.test", R.id.edit_password, "secret1");
            assertEquals(NewProfileActivity.class.getName(), opened(signIn));
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        }
        String token = AppController.getInstance().getString(Constant.AUTH_KEY);
        // A non-empty log shows that requests were logged at all, so the next check cannot pass on
        // silence.
        assertFalse(log.isEmpty());
        // Neither the password nor the token saved after sign-in may appear in any line, and on
        // failure the whole log is printed.
        assertFalse(String.join("\n", log), log.stream().anyMatch(line -> line.contains("secret1") || line.contains(token)));
        // The saved token must work for a profile request and belong to id 1, the only account on
        // the emptied server.
        assertEquals(1, StandIn.call(AppController.getInstance().getString(Constant.AUTH_KEY), "getUserProfile")
                .getAsJsonArray("success").get(0).getAsJsonObject().get("id").getAsInt());
        // A new account leads to NewProfileActivity with no user id saved yet.
        assertEquals("", AppController.getInstance().getString(Constant.ID));
    }

    @Test
    public void signInShowsTheServersMessageForAWrongPasswordAndSendsAProfileHome() {
        StandIn.User ana = StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35");
        Activity signIn = Robolectric.setupActivity(SignInActivity.class);
        submit(signIn, R.id.btn_signin, R.id.edit_email, ana.email(), R.id.edit_password, "wrong12");
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());

        // Only the password is rewritten, so the email from the failed try stays in its field.
        submit(signIn, R.id.btn_signin, R.id.edit_password, "secret1");
        assertEquals(MainActivity.class.getName(), opened(signIn));
        // A complete profile goes home, with its id and personality type saved.
        assertEquals(String.valueOf(ana.id()), AppController.getInstance().getString(Constant.ID));
        assertEquals("ENFP", AppController.getInstance().getString(Constant.PERSONALITY_TYPE));
    }
}
