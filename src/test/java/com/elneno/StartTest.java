/*
 * Tests the start through SplashActivity: the runtime permissions it asks for, the denied case
 * recovered through its GRANT button, and where a new or a signed-in user ends up. Each test
 * begins from StandIn.cleanServer(), so no user or session carries over between tests.
 * StandIn.launch() returns the activity the start finishes on.
 */
package com.elneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.elneno.activities.MainActivity;
import com.elneno.activities.SplashActivity;
import com.elneno.activities.WelcomeActivity;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        // Runs before every test, so a user signed in by one test cannot send another test's start
        // home.
        StandIn.cleanServer();
    }

    @Test
    public void startAsksForItsPermissionsAndSendsANewUserToTheLanguageScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // setupActivity runs create, start and resume, so the splash has already requested its
        // permissions here; containsAll lets it ask for more than these four.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        // StandIn.launch starts the app afresh rather than reusing the splash above; with no
        // stored user the start ends on WelcomeActivity.
        assertEquals(WelcomeActivity.class, StandIn.launch().getClass());
    }

    /** The system's permission screen answers every permission asked with the result given, as the system hands it back. */
    private static void answer(SplashActivity splash, ShadowActivity.PermissionsRequest request, int result) throws Exception {
        // One result per requested name, all the same value, so the names and results arrays have
        // equal length.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // These are the extras Activity's own result dispatch reads the permission names and grant
        // results from.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The method is not public, so it is reached by reflection with setAccessible; going
        // through Activity's dispatch keeps whatever Activity does before
        // onRequestPermissionsResult.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(splash, request.requestCode, data);
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgainUntilGrantIsTapped() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Taking the permission screen's intent off the queue leaves only what the splash starts
        // after the denial for the assertNull below.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen: "deny, don't ask again"
        answer(splash, request, PackageManager.PERMISSION_DENIED);
        // A denial alone starts no further screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The person allows them in the system settings, comes back and taps GRANT: the start goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // findViewsWithText matches the text as a case-insensitive substring, so get(0) is the
        // first view whose text contains GRANT; the idle before it lets the splash show that view.
        ArrayList<View> grant = new ArrayList<>();
        splash.getWindow().getDecorView().findViewsWithText(grant, "GRANT", View.FIND_VIEWS_WITH_TEXT);
        grant.get(0).performClick();
        // The tap must start some activity; only that one was started is checked, not which.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        // Granting on the application shadow first makes permission checks agree with the granted
        // result dispatched next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        answer(splash, request, PackageManager.PERMISSION_GRANTED);
        // Three seconds of looper time let delayed work posted after the grant run before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredUserIdSendsTheStartHome() {
        StandIn.signIn(StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35"));
        // With a stored user the start skips the welcome screen and lands on MainActivity.
        assertEquals(MainActivity.class, StandIn.launch().getClass());
        // The stored ID is expected to be "1" for Ana, the only user created on the cleaned
        // server.
        assertEquals("1", AppController.getInstance().getString(Constant.ID));
    }
}
