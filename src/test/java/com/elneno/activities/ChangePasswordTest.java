/*
 * Checks the change-password screen end to end against StandIn's server. A signed-in user fills
 * NewPasswordActivity's three fields and taps update, and logins on the server then show which
 * password works. Each test starts from a cleaned server with Ana signed in, and "secret1" is the
 * password she logs in with before any change.
 */
package com.elneno.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.elneno.R;
import com.elneno.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * Kept so logsIn can send her email.
     */
    private StandIn.User user;

    @Before
    public void signedIn() {
        StandIn.cleanServer();
        user = StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35");
        StandIn.signIn(user);
    }

    /**
     * Both new-password fields get the same text, so the confirmation always matches; only the old
     * password varies between tests.
     */
    private static NewPasswordActivity update(String old, String password) {
        NewPasswordActivity activity = Robolectric.setupActivity(NewPasswordActivity.class);
        ((EditText) activity.findViewById(R.id.edit_oldpassword)).setText(old);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edit_confirmpassword)).setText(password);
        activity.findViewById(R.id.btn_update).performClick();
        return activity;
    }

    /**
     * A login counts as accepted when the server's JSON reply has a success member; the empty
     * token is passed because login needs none.
     */
    private boolean logsIn(String password) {
        return StandIn.call("", "login", "email", user.email(), "password", password).has("success");
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        NewPasswordActivity activity = update("secret1", "newpass1");
        // The screen finishes only after a successful change, so isFinishing marks the reply as
        // handled.
        StandIn.idleUntil(activity::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("newpass1"));
        assertFalse(logsIn("secret1"));
    }

    @Test
    public void wrongOldPasswordIsRefusedWithTheServersReasonAndTheScreenStays() {
        NewPasswordActivity activity = update("wrongold", "newpass1");
        // The progress dialog is captured before waiting: on a refusal the screen stays open, so
        // the dialog closing is the only sign that the reply came.
        Dialog progress = ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> !progress.isShowing());
        assertEquals("The old password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Both logins confirm that the server kept the old password after the refusal.
        assertTrue(logsIn("secret1"));
        assertFalse(logsIn("newpass1"));
    }
}
