package com.elneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        StandIn.cleanServer();
    }

    @Test
    public void startAsksForItsPermissionsAndSendsANewUserToTheLanguageScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(Arrays.asList(org.robolectric.Shadows.shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        assertEquals(WelcomeActivity.class, StandIn.launch().getClass());
    }

    @Test
    public void aStoredUserIdSendsTheStartHome() {
        StandIn.signIn(StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35"));
        assertEquals(MainActivity.class, StandIn.launch().getClass());
        assertEquals("1", AppController.getInstance().getString(Constant.ID));
    }
}
