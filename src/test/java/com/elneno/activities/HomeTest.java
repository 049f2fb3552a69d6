/*
 * Tests the home screen's card stack against StandIn's server. It covers which nearby users are
 * shown and how, stepping through a card's photos, likes and dislikes by button and swipe,
 * matches, PackageActivity opening on the thirteenth swipe, undo, letting go of location updates,
 * and moving the search with LocationSelectActivity. Each test starts with Ana signed in on a
 * cleaned server with her last known GPS fix in Paris, and it creates other users as needed.
 * Helpers start the app, read the top card's fields, send touches, add photos, and wait for each
 * fresh card list.
 */
package com.elneno.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elneno.NamedPlaces;
import com.elneno.R;
import com.elneno.StandIn;
import com.google.android.gms.location.LocationServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Home: the nearby cards, photos, likes and matches, undo and the search location. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The signed-in user whose swipes and preferences each test sets up or checks.
     */
    private StandIn.User me;

    @Before
    public void signedIn() {
        me = signedInInParis();
    }

    /** Ana, an ENFP woman looking for men, signed in on a clean stand-in, her device in Paris (also for OtherProfileTest). */
    static StandIn.User signedInInParis() {
        StandIn.cleanServer();
        StandIn.User ana = StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35");
        StandIn.signIn(ana);
        // A last known GPS fix lets home have a position without waiting for location updates; the
        // location-release test clears it to force that wait.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return ana;
    }

    /** The app started as a person would, once the first card list has come. */
    static MainActivity home() {
        MainActivity home = (MainActivity) StandIn.launch();
        // The first list counts as arrived when either the match layout or the no-one-found
        // message shows.
        StandIn.idleUntil(() -> home.relative_match.getVisibility() == View.VISIBLE || noOneFound(home));
        return home;
    }

    static boolean noOneFound(MainActivity home) {
        // Both the empty layout and its tv_wecannot text must be visible; either one alone does
        // not count.
        return home.lay_no_record.getVisibility() == View.VISIBLE && home.findViewById(R.id.tv_wecannot).getVisibility() == View.VISIBLE;
    }

    static String top(MainActivity home, int id) {
        TextView text = home.cardStackView.getTopView().findViewById(id);
        // A hidden field reads as "", so a one-photo card's missing position can be asserted as an
        // empty string.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /** Does the action and waits until home has loaded its card list again (each load is a new list). */
    static void reloads(MainActivity home, Runnable action) {
        // Compares references rather than contents: each load assigns a new list object, so a
        // reload is detected even when it holds the same users.
        List<?> before = home.userList;
        action.run();
        StandIn.idleUntil(() -> home.userList != before);
    }

    /** Adds photos to the user's profile through the stand-in's edit_profile. */
    static void photos(StandIn.User user, int count) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < count; i++) {
            // Each photo is one byte equal to its index, so the files differ, and all are sent
            // under the image[] field.
            body.addFormDataPart("image[]", "photo" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) i}));
        }
        Request request = new Request.Builder().url(System.getProperty("elneno.server") + "/elneno/public/api/edit_profile")
                .header("Authorization", "Bearer " + user.token()).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Anything other than a 200 fails the test.
            assertEquals(200, response.code());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger on the card stack, moved by dx (0: a tap). */
    private static void finger(View view, float dx) {
        long time = SystemClock.uptimeMillis();
        // Presses at (150, 150) and lifts at 150 + dx, with a move in between only when dx is not
        // 0. dx 0 is a tap, while +250 records a like and -250 a dislike, as the swipes asserted
        // below show.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 150, 0));
        if (dx != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 150 + dx, 150, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 150 + dx, 150, 0));
    }

    /** The server's swipes as "from>to:like". */
    private static List<String> swipes() {
        List<String> all = new ArrayList<>();
        // The ids are printed as JSON elements, so numbers appear bare, for example 1>2:1.
        StandIn.server().getSwipes().forEach(swipe -> all.add(swipe.getAsJsonObject().get("user_id") + ">"
                + swipe.getAsJsonObject().get("other_id") + ":" + swipe.getAsJsonObject().get("like").getAsString()));
        return all;
    }

    /** The age of the users made by StandIn.user, born on 1 January 1995. */
    static String age() {
        // Period.getYears counts whole years only, so the age goes up on each 1 January.
        return String.valueOf(Period.between(LocalDate.of(1995, 1, 1), LocalDate.now()).getYears());
    }

    @Test
    public void homeShowsTheMenNearbyThatTheServerFinds() {
        // With the distance preference at 50, only Bob shows: Leo at Lyon's coordinates is out of
        // range, and Dora, made with Ana's own two values, is not offered.
        StandIn.call(me.token(), "distance_preference", "distance", "50");
        StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        StandIn.user("Dora", "2", "1", "ISTJ", "48.86", "2.34");
        StandIn.user("Leo", "1", "2", "ESTP", "45.76", "4.84");
        MainActivity home = home();
        assertEquals("Bob", top(home, R.id.tv_card_name));
        assertEquals(age(), top(home, R.id.tv_card_age));
        assertEquals("Negotiator", top(home, R.id.tv_card_personality));
        assertEquals("50% compatible", top(home, R.id.tv_card_compatibility));
        assertEquals(4, home.adapter.getCount()); // Bob alone, repeated to fill the stack
    }

    @Test
    public void aTapOnTheTopCardStepsThroughItsPhotosAndBackAndTheNextCardsFirstTapMovesOn() {
        photos(StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34"), 3);
        photos(StandIn.user("Carl", "1", "2", "INTP", "48.80", "2.30"), 2);
        MainActivity home = home();
        // Bob's card comes first and starts at photo 1 of 3.
        assertEquals("1/3", top(home, R.id.tv_card_photo_position));
        List<String> shown = new ArrayList<>();
        // Four taps give 2/3, 3/3, 2/3, 1/3: stepping turns back at the last photo. After the
        // cross, Carl's first tap already shows 2/2, so his position starts fresh rather than
        // carrying over Bob's.
        for (int tap = 0; tap < 4; tap++) {
            finger(home.cardStackView, 0);
            shown.add(top(home, R.id.tv_card_photo_position));
        }
        reloads(home, () -> home.findViewById(R.id.img_cross).performClick());
        finger(home.cardStackView, 0);
        shown.add(top(home, R.id.tv_card_name) + " " + top(home, R.id.tv_card_photo_position));
        assertEquals(List.of("2/3", "3/3", "2/3", "1/3", "Carl 2/2"), shown);
    }

    @Test
    public void theNextCardStartsAtItsFirstPhotoAndOnePhotoShowsNoPosition() {
        photos(StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34"), 2);
        photos(StandIn.user("Carl", "1", "2", "INTP", "48.80", "2.30"), 3);
        photos(StandIn.user("Dan", "1", "2", "ISTP", "48.81", "2.31"), 1);
        MainActivity home = home();
        // Bob is left at 2/2, yet after the cross Carl still opens at 1/3, and Dan with one photo
        // shows an empty position.
        finger(home.cardStackView, 0);
        assertEquals("2/2", top(home, R.id.tv_card_photo_position));
        reloads(home, () -> home.findViewById(R.id.img_cross).performClick());
        assertEquals("Carl", top(home, R.id.tv_card_name));
        assertEquals("1/3", top(home, R.id.tv_card_photo_position));
        reloads(home, () -> home.findViewById(R.id.img_cross).performClick());
        assertEquals("Dan", top(home, R.id.tv_card_name));
        assertEquals("", top(home, R.id.tv_card_photo_position));
    }

    @Test
    public void aHeartForSomeoneWhoLikedYouMakesAMatchWhoseChatOpensTheMatches() {
        StandIn.User bob = StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        photos(bob, 1);
        StandIn.user("Carl", "1", "2", "INTP", "48.80", "2.30");
        // Bob has already liked Ana, so her heart on him makes a match, and the server lists his
        // like before hers.
        StandIn.call(bob.token(), "like_dislike", "otheruserId", String.valueOf(me.id()), "like", "1");
        MainActivity home = home();
        reloads(home, () -> home.findViewById(R.id.img_heart).performClick());
        assertEquals("Carl", top(home, R.id.tv_card_name));
        assertEquals(List.of(bob.id() + ">" + me.id() + ":1", me.id() + ">" + bob.id() + ":1"), swipes());

        assertTrue(home.dialog.isShowing());
        // The Glide request's private model field gives the loaded URL, which must end with Bob's
        // first uploaded image name.
        String picture = ReflectionHelpers.getField(home.img_copul.getTag(), "model").toString(); // Glide's request
        assertTrue(picture, picture.endsWith("/app/public/uploads/"
                + StandIn.server().getUser(bob.email()).getAsJsonArray("images").get(0).getAsJsonObject().get("name").getAsString()));
        // Chat now closes the match dialog and opens MessageActivity.
        home.dialog.findViewById(R.id.btn_chatnow).performClick();
        assertFalse(home.dialog.isShowing());
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCrossAndSwipesRecordDislikesAndLikesWithoutAMatch() {
        StandIn.User bob = StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        StandIn.User carl = StandIn.user("Carl", "1", "2", "INTP", "48.80", "2.30");
        StandIn.User dan = StandIn.user("Dan", "1", "2", "ISTP", "48.81", "2.31");
        MainActivity home = home();
        // The cross dislikes Bob (0), a right swipe likes Carl (1) and a left swipe dislikes Dan
        // (0); no one has liked Ana, so no match dialog appears.
        reloads(home, () -> home.findViewById(R.id.img_cross).performClick());
        assertEquals("Carl", top(home, R.id.tv_card_name));
        reloads(home, () -> finger(home.cardStackView, 250));
        assertEquals("Dan", top(home, R.id.tv_card_name));
        reloads(home, () -> finger(home.cardStackView, -250));
        assertTrue(noOneFound(home));
        assertEquals(List.of(me.id() + ">" + bob.id() + ":0", me.id() + ">" + carl.id() + ":1", me.id() + ">" + dan.id() + ":0"), swipes());
        assertFalse(home.dialog.isShowing());
    }

    @Test
    public void twoQuickSwipesRecordEachSwipedUser() {
        StandIn.User bob = StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        StandIn.User carl = StandIn.user("Carl", "1", "2", "INTP", "48.80", "2.30");
        StandIn.user("Dan", "1", "2", "ISTP", "48.81", "2.31");
        MainActivity home = home();
        // The second swipe goes out before the first reply arrives. The set comparison accepts
        // either finishing order, but each swiped user must be recorded once with their own value.
        Dispatcher calls = ((OkHttpClient) home.retrofit.callFactory()).dispatcher();
        finger(home.cardStackView, 250);
        finger(home.cardStackView, -250); // before the reply to the first has come
        StandIn.idleUntil(() -> calls.runningCallsCount() == 0);
        assertEquals(Set.of(me.id() + ">" + bob.id() + ":1", me.id() + ">" + carl.id() + ":0"), new HashSet<>(swipes()));
    }

    @Test
    public void homeWaitingForALocationLetsGoOfItsUpdatesWhenClosed() {
        // Clearing the last fix makes home wait for updates; once its Google API client connects,
        // home is among the registered listeners, and destroying it must remove it and disconnect.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity home = (MainActivity) StandIn.launch();
        StandIn.idleUntil(() -> home.mGoogleApiClient.isConnected());
        List<?> listeners = ReflectionHelpers.getField(LocationServices.FusedLocationApi, "listeners");
        assertTrue(listeners.contains(home));
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        assertFalse(listeners.contains(home));
        assertFalse(home.mGoogleApiClient.isConnected());
    }

    @Test
    public void theThirteenthSwipeOpensThePackages() {
        // Twelve dislikes are recorded straight on the server before home opens, so the heart on
        // Bob is Ana's thirteenth swipe.
        for (int i = 1; i <= 12; i++) {
            String seen = String.valueOf(StandIn.user("Seen" + i, "1", "2", "ISTJ", "48.86", "2.34").id());
            StandIn.call(me.token(), "like_dislike", "otheruserId", seen, "like", "0");
        }
        StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        MainActivity home = home();
        reloads(home, () -> home.findViewById(R.id.img_heart).performClick());
        assertEquals(PackageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void undoBringsTheLastSwipedUserBack() {
        StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        StandIn.user("Carl", "1", "2", "INTP", "48.80", "2.30");
        MainActivity home = home();
        reloads(home, () -> home.findViewById(R.id.img_cross).performClick());
        assertEquals("Carl", top(home, R.id.tv_card_name));
        reloads(home, () -> home.findViewById(R.id.img_refresh).performClick());
        assertEquals("Bob", top(home, R.id.tv_card_name));
        // Undo also removes the swipe on the server, so no swipes remain.
        assertEquals(List.of(), swipes());
    }

    /** Opens the search location screen from home, as the location button does, ready to type in. */
    private static LocationSelectActivity searchLocation(MainActivity home) {
        home.findViewById(R.id.img_loaction).performClick();
        // The intent is only peeked, so it is still queued for the receiveResult that later takes
        // it.
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        // Window focus is given because the autocomplete only shows its dropdown while its window
        // has focus.
        return Robolectric.buildActivity(LocationSelectActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    @Test
    @Config(shadows = NamedPlaces.class)
    public void aChosenSuggestionMovesTheSearchThereAndReloadsTheCards() {
        // NamedPlaces is the shadow this test runs with; "Lyon, France" is registered with the
        // values given so the search can find it.
        NamedPlaces.put("Lyon, France", 45.76, 4.84, "Lyon", "France");
        StandIn.call(me.token(), "distance_preference", "distance", "50");
        StandIn.user("Leo", "1", "2", "ESTP", "45.76", "4.84");
        MainActivity home = home();
        assertTrue(noOneFound(home)); // no one within 50 miles of Paris

        LocationSelectActivity pick = searchLocation(home);
        AutoCompleteTextView address = pick.findViewById(R.id.auto_location_address);
        address.requestFocus();
        address.setText("Ly");
        // Two typed letters are enough to fill the suggestions once the lookup has returned.
        StandIn.idleUntil(() -> address.getAdapter().getCount() > 0);
        assertEquals("Lyon, France", address.getAdapter().getItem(0));
        // Robolectric lays out no window for the suggestions: they are shown and laid out by hand, then tapped.
        address.showDropDown();
        ListPopupWindow suggestions = ShadowListPopupWindow.getLatestListPopupWindow();
        suggestions.getListView().measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        suggestions.getListView().layout(0, 0, 400, 400);
        // Picking the first suggestion finishes the search screen with its result.
        suggestions.performItemClick(0);
        assertTrue(pick.isFinishing());

        ShadowActivity picked = shadowOf(pick);
        // The picked result is handed back to home, which must then load a new list; Leo now
        // shows, and the server has stored Lyon as Ana's location and latitude.
        reloads(home, () -> shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                picked.getResultCode(), picked.getResultIntent()));
        assertEquals("Leo", top(home, R.id.tv_card_name));
        assertEquals("Lyon, France", StandIn.server().getUser(me.email()).get("location").getAsString());
        assertEquals("45.76", StandIn.server().getUser(me.email()).get("latitude").getAsString());
    }

    @Test
    @Config(shadows = NamedPlaces.class)
    public void aPlaceTheGeocoderCannotFindIsRefusedAndTheSearchStays() {
        MainActivity home = home();
        LocationSelectActivity pick = searchLocation(home);
        ((TextView) pick.findViewById(R.id.auto_location_address)).setText("Nowhere at all");
        pick.findViewById(R.id.btn_location_done).performClick();
        assertEquals(pick.getString(R.string.select_location_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
    }
}
