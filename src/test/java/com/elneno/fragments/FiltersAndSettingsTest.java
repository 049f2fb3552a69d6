/*
 * Drives the profile screen's filters tab (1) and settings tab (2) under Robolectric, signed in
 * through ProfileTest and using its served, settled and text helpers. Controls are worked with
 * clicks and with raw touch events built by drag and tap. The test then waits until the server
 * holds the new values and compares them with what the screen shows and with the cards that
 * getuserList returns. Some tests keep the screen's ActivityController so they can destroy the
 * screen while a request is running. They use StandIn.offline to make requests fail, then check
 * that late replies end only in the expected toast or navigation. The settings tests cover
 * notifications, the linked screens, the language change, log-out and account deletion, restarting
 * the app through SplashActivity.
 */
package com.elneno.fragments;

import static com.elneno.fragments.ProfileTest.served;
import static com.elneno.fragments.ProfileTest.settled;
import static com.elneno.fragments.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elneno.R;
import com.elneno.StandIn;
import com.elneno.activities.ContactUsActivity;
import com.elneno.activities.NewPasswordActivity;
import com.elneno.activities.PackageActivity;
import com.elneno.activities.ProfileActivity;
import com.elneno.activities.SplashActivity;
import com.elneno.activities.WelcomeActivity;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/** The profile's filters (tab 1) and settings (tab 2). */
@RunWith(RobolectricTestRunner.class)
public class FiltersAndSettingsTest {
    /**
     * The signed-in user, whose token is used to read the server's stored preferences and cards.
     */
    private StandIn.User user;

    @Before
    public void signedIn() {
        user = ProfileTest.signedInUser();
    }

    /**
     * Opens the profile from home, selects the tab by index and calls settled before handing the
     * screen back.
     */
    private static ProfileActivity tab(Activity home, int tab) {
        ProfileActivity profile = ProfileTest.openProfile(home);
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(tab).select();
        settled();
        return profile;
    }

    /** The gender switches, then the religion boxes: 1 on, 0 off. */
    private static String switches(Activity filters) {
        // Six digits in this order. For example, 100010 means male on, female off and only the
        // religious box on.
        StringBuilder states = new StringBuilder();
        for (int id : new int[]{R.id.switch_male, R.id.switch_female, R.id.checkbox_liberal, R.id.checkbox_traditional,
                R.id.checkbox_religious, R.id.checkbox_other}) {
            states.append(((CompoundButton) filters.findViewById(id)).isChecked() ? 1 : 0);
        }
        return states.toString();
    }

    /** The distance and the age range as the filters show them. */
    private static List<String> ranges(Activity filters) {
        // Two entries: the distance, then the age bounds joined as min,max, such as 5 and 18,65
        // when nothing is saved.
        return List.of(text(filters, R.id.tv_distance_min), text(filters, R.id.tv_age_min) + "," + text(filters, R.id.tv_age_max));
    }

    /** A finger put down at fromX (a share of the view's width), moved to toX and lifted. */
    private static void drag(View view, float fromX, float toX) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // x is a share of the width. Going from 0.01 to 0.3 on a 200-pixel view gives 2, 31, 60
        // and 60, and y stays at the view's vertical middle.
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        for (int i = 0; i < actions.length; i++) {
            long time = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], xs[i] * view.getWidth(), view.getHeight() / 2f, 0));
        }
    }

    /** A finger put down at x (a share of the view's width) and lifted there. */
    private static void tap(View view, float x) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long time = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x * view.getWidth(), view.getHeight() / 2f, 0));
        }
    }

    private static void candidate(String name, String gender, String religion, String latitude) {
        // All candidates share the type and longitude, and only gender, religion and latitude
        // vary, so each filter can leave one of them out.
        StandIn.call(StandIn.user(name, gender, "3", "ISTJ", latitude, "2.35").token(), "edit_profile", "religion", religion);
    }

    private List<String> cards() {
        List<String> names = new ArrayList<>();
        // The names of the cards the server lists for the signed-in user at this moment.
        for (JsonElement card : StandIn.call(user.token(), "getuserList").getAsJsonArray("success")) {
            names.add(card.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    @Test
    public void filtersAreSentShownAgainAndFollowedByTheCards() {
        // Only the first candidate should pass. The second has another latitude, the third
        // religion 1 and the fourth gender 2.
        candidate("Ben", "1", "3", "48.86");
        candidate("Carl", "1", "3", "45.76");
        candidate("Dan", "1", "1", "48.86");
        candidate("Eve", "2", "3", "48.86");
        Activity home = StandIn.launch();
        ProfileActivity profile = tab(home, 1);
        // Turning female off from the default both-on state leaves male only, which the server
        // then holds as looking_for 1, while both on is 3. The religious box turned on is religion
        // 3.
        profile.findViewById(R.id.switch_female).performClick();
        profile.findViewById(R.id.checkbox_religious).performClick();
        // The distance bar is dragged from its left end to about a third. The distance_range view,
        // which holds the age range, is dragged from its right end to the middle, lowering the top
        // age.
        drag(profile.findViewById(R.id.seekbar_distance), 0.01f, 0.3f);
        drag(profile.findViewById(R.id.distance_range), 0.99f, 0.5f);
        // Waits until both ranges are on the server and the gender choice is saved locally, so
        // later reads do not race the requests.
        StandIn.idleUntil(() -> !served(user, "distance", "age_preference").contains("null")
                && "1".equals(AppController.getInstance().getString(Constant.LOOKING_FOR)));
        settled();
        List<String> shown = ranges(profile);
        // The server's values must equal exactly what the screen shows.
        assertEquals(List.of("1", "3", shown.get(0), shown.get(1)), served(user, "looking_for", "religion_preference", "distance", "age_preference"));
        // Only the first candidate remains as a card.
        assertEquals(List.of("Ben"), cards());

        // The back arrow finishes the screen, and the reopened one must show every value again
        // from what was saved.
        profile.findViewById(R.id.img_profileback).performClick();
        assertTrue(profile.isFinishing());
        ProfileActivity again = tab(home, 1);
        assertEquals(shown, ranges(again));
        // The distance bar's position matches its label.
        assertEquals(shown.get(0), String.valueOf(((SeekBar) again.findViewById(R.id.seekbar_distance)).getProgress()));
        assertEquals("100010", switches(again));
        assertEquals(List.of("Ben"), cards());
    }

    @Test
    public void withNothingSavedTheFiltersShowTheirDefaultsAndBothGenders() {
        ProfileActivity profile = tab(StandIn.launch(), 1);
        assertEquals(List.of("5", "18,65"), ranges(profile));
        assertEquals("110000", switches(profile));
        // Even with nothing touched, the screen sends both genders as 3.
        StandIn.idleUntil(() -> "3".equals(AppController.getInstance().getString(Constant.LOOKING_FOR)));
        assertEquals(List.of("3"), served(user, "looking_for"));
    }

    @Test
    public void aTapOnTheAgeRangeSendsTheRangeItShows() {
        ProfileActivity profile = tab(StandIn.launch(), 1);
        // A bare tap near the right end moves the upper age handle there and must send the range
        // the screen then shows.
        tap(profile.findViewById(R.id.distance_range), 0.99f);
        drag(profile.findViewById(R.id.seekbar_distance), 0.01f, 0.3f); // sent after the age range
        StandIn.idleUntil(() -> !served(user, "distance").contains("null"));
        assertEquals(List.of(ranges(profile).get(1)), served(user, "age_preference"));
    }

    /** The profile screen at the tab, with its controller to leave it. */
    private static ActivityController<ProfileActivity> screenAt(Activity home, int tab) {
        // Works like tab but keeps the controller, so the screen can be destroyed later.
        ActivityController<ProfileActivity> screen = ProfileTest.profileScreen(home);
        ((TabLayout) screen.get().findViewById(R.id.tabs)).getTabAt(tab).select();
        settled();
        return screen;
    }

    /** Leaves the screen as rotating or closing it does: its progress dialog goes with it. */
    private static void leave(ActivityController<ProfileActivity> screen) {
        // A progress dialog must be showing on entry, so a request is still running when the
        // screen is destroyed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    private static void toastOnceIdle(String toast) {
        StandIn.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void filterRepliesThatComeAfterTheFiltersAreLeftEndWithoutACrash() {
        // Stores a religion preference of 1,3 so that loading the filters has something to fill
        // in.
        StandIn.call(user.token(), "religion_preference", "religion_preference", "1,3");
        Activity home = StandIn.launch();
        // Opens three separate screens. restore starts on tab 0 and is switched to the filters,
        // religion is already on the filters, and load starts on tab 0 for the offline part.
        ActivityController<ProfileActivity> restore = screenAt(home, 0), religion = screenAt(home, 1), load = screenAt(home, 0);
        ((TabLayout) restore.get().findViewById(R.id.tabs)).getTabAt(1).select();
        // Leaves restore while its filters load is still running.
        leave(restore);
        // Waits on OkHttp's own dispatcher until no call is running, then idles the main looper so
        // the reply's callback runs against the destroyed screen.
        OkHttpClient calls = (OkHttpClient) AppController.getInstance().getApiFactory().getRetrofit().callFactory();
        StandIn.idleUntil(() -> calls.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Handling that late reply must leave the stored preference unchanged.
        assertEquals(List.of("1,3"), served(user, "religion_preference"));

        String error = home.getString(R.string.internet_error);
        // With requests failing, a religion change and a filters load are each left in flight, and
        // each must end only in the internet error toast.
        StandIn.offline(() -> {
            religion.get().findViewById(R.id.checkbox_liberal).performClick();
            leave(religion);
            toastOnceIdle(error);
            // Cleared so the next wait cannot match the first toast.
            ShadowToast.reset();
            ((TabLayout) load.get().findViewById(R.id.tabs)).getTabAt(1).select();
            leave(load);
            toastOnceIdle(error);
        });
    }

    /**
     * Confirms log-out and runs main-looper tasks one at a time only until the progress dialog
     * appears. It then destroys the screen, so the request's reply arrives after the screen is
     * gone.
     */
    private static void logOut(ActivityController<ProfileActivity> settings) {
        settings.get().findViewById(R.id.img_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) { // the tap reaches the app through the main looper
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        leave(settings);
    }

    @Test
    public void aLogOutAnsweredAfterTheSettingsAreLeftStillEndsAsItShould() {
        Activity home = StandIn.launch();
        // failed is logged out offline and done online, and both settings screens are opened
        // before either log-out.
        ActivityController<ProfileActivity> failed = screenAt(home, 2), done = screenAt(home, 2);
        StandIn.offline(() -> {
            logOut(failed);
            toastOnceIdle(home.getString(R.string.internet_error));
        });
        // A newly made account is signed in before the online log-out.
        StandIn.signIn(StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35"));
        logOut(done);
        // The signed-out state shows as an empty saved id, and home then starts the welcome
        // screen.
        StandIn.idleUntil(() -> "".equals(AppController.getInstance().getString(Constant.ID)));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsLanguageAndTheSettingsScreens() {
        ProfileActivity profile = tab(StandIn.launch(), 2);
        CompoundButton notification = profile.findViewById(R.id.checkbox_notification);
        // The box starts off, so three taps must store true, false and true in turn.
        for (String on : new String[]{"true", "false", "true"}) {
            notification.performClick();
            settled();
            assertEquals(List.of(on), served(user, "notification"));
        }
        assertEquals("Notifications on", ShadowToast.getTextOfLatestToast());
        assertEquals("1", AppController.getInstance().getString("type"));

        profile.findViewById(R.id.tv_changepassword).performClick();
        // Each link starts its own screen. follow takes the started activity, so the next tap
        // again starts from the profile.
        assertEquals(NewPasswordActivity.class, StandIn.follow(profile).getClass());
        profile.findViewById(R.id.tv_packages).performClick();
        assertEquals(PackageActivity.class, StandIn.follow(profile).getClass());
        profile.findViewById(R.id.tv_contactus).performClick();
        ContactUsActivity contact = StandIn.follow(profile);
        ((TextView) contact.findViewById(R.id.edit_contact_name)).setText("Ana");
        ((TextView) contact.findViewById(R.id.edit_contact_email)).setText("ana@mail.test");
        ((TextView) contact.findViewById(R.id.edit_contact_message)).setText("Hello there");
        // Sending stores the message on the server, closes the contact screen and shows a
        // thank-you toast.
        contact.findViewById(R.id.btn_contact_send).performClick();
        StandIn.idleUntil(contact::isFinishing);
        assertEquals("Hello there", StandIn.server().getContactMessages().get(0).get("message"));
        assertEquals("Thank you, we will be in touch.", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.tv_changelanguage).performClick();
        Dialog language = ShadowDialog.getLatestDialog();
        // The language dialog reuses the launch screen's button ids. Choosing French and then
        // start finishes the profile and opens a new one.
        language.findViewById(R.id.btn_franch).performClick();
        language.findViewById(R.id.btn_start).performClick();
        assertTrue(profile.isFinishing());
        ProfileActivity french = StandIn.follow(profile);
        // The new screen keeps the settings tab and shows French strings.
        assertEquals(2, ((TabLayout) french.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals("Changer le mot de passe", text(french, R.id.tv_changepassword));
        assertEquals("fr", AppController.getInstance().getString(Constant.language));
    }

    /** The app started again, its permissions already granted: the splash timer runs out. */
    private static Activity restart() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Moves the main looper three seconds ahead so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return StandIn.follow(splash);
    }

    @Test
    public void logOutThenDeleteTheAccount() {
        ProfileActivity profile = tab(StandIn.launch(), 2);
        profile.findViewById(R.id.img_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settled();
        // Log-out leads to welcome and marks the account logged out on the server, and a restart
        // then also lands on welcome.
        assertEquals(WelcomeActivity.class, StandIn.follow(profile).getClass());
        assertEquals(List.of("false"), served(user, "logged_in"));
        assertEquals(WelcomeActivity.class, restart().getClass());

        // Signs in again through a direct login call with the password these accounts are made
        // with, then stores the new token.
        String token = StandIn.call("", "login", "email", user.email(), "password", "secret1").getAsJsonObject("success").get("token").getAsString();
        StandIn.signIn(new StandIn.User(user.id(), token, user.email()));
        // With a sign-in stored, the restart reaches home, whose profile is opened at settings.
        ProfileActivity again = tab(restart(), 2);
        again.findViewById(R.id.deleteAccount).performClick();
        settled();
        // Deleting removes the account from the server. Welcome then opens, and a restart stays
        // there.
        assertNull(StandIn.server().getUser(user.email()));
        assertEquals(WelcomeActivity.class, StandIn.follow(again).getClass());
        assertEquals(WelcomeActivity.class, restart().getClass());
    }
}
