/*
 * Robolectric tests drive the profile screen against a server reached through StandIn, checking
 * both the screen's text and what the server stored. Before each test, signedIn signs in a user
 * through signedInUser. profileScreen starts the profile from the intent home started and waits
 * for the hobbies to load. settled waits for progress dialogs to close, and served reads fields
 * back from the server. Results of started screens (gallery, camera, location picker, pictures)
 * arrive only through receiveResult, so a test must fetch the started intent before replying to
 * it.
 */
package com.elneno.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elneno.NamedPlaces;
import com.elneno.R;
import com.elneno.StandIn;
import com.elneno.activities.LocationSelectActivity;
import com.elneno.activities.MyPictureActivity;
import com.elneno.activities.ProfileActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NamedPlaces.class)
public class ProfileTest {
    /**
     * Set anew by signedIn before each test; its email and token key the server lookups and the
     * uploads.
     */
    private StandIn.User user;

    /** A clean stand-in and a signed-in user with a profile (FiltersAndSettingsTest uses it too). */
    static StandIn.User signedInUser() {
        StandIn.cleanServer();
        StandIn.User user = StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35");
        StandIn.signIn(user);
        return user;
    }

    @Before
    public void signedIn() {
        user = signedInUser();
    }

    /** From home to the profile, once the profile and the hobbies have come (FiltersAndSettingsTest uses it too). */
    static ProfileActivity openProfile(Activity home) {
        return profileScreen(home).get();
    }

    /** As openProfile, with the screen's controller, to leave it (FiltersAndSettingsTest uses it too). */
    static ActivityController<ProfileActivity> profileScreen(Activity home) {
        // The click only records the intent home started; the profile is then built from that
        // intent, and setup takes it through create, start and resume.
        home.findViewById(R.id.btn_profile).performClick();
        ActivityController<ProfileActivity> screen =
                Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Waits until the fragment holds its hobby list, so tests that read tv_hobbies or open the
        // hobby dialog see loaded data.
        StandIn.idleUntil(() -> fragment(screen.get()).hobbyModelArrayList != null);
        return screen;
    }

    private static ProfileFragment fragment(ProfileActivity profile) {
        // The cast assumes the profile screen's first fragment is a ProfileFragment.
        return (ProfileFragment) profile.getSupportFragmentManager().getFragments().get(0);
    }

    /** Idles until no dialog shows: the progress dialogs are gone once their replies are handled. */
    static void settled() {
        // getShownDialogs keeps every dialog shown so far, dismissed ones included, so the check
        // is that none of them still shows; with none shown at all it returns at once.
        StandIn.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(activity, id));
        }
        return texts;
    }

    /** The user's values on the server, JSON null as "null". */
    static List<String> served(StandIn.User user, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            JsonElement value = StandIn.server().getUser(user.email()).get(key);
            // Primitives go through getAsString, so a number comes back as its text, e.g. latitude
            // 45.76 as "45.76"; JSON null and arrays use toString, giving "null" and "[2,4]". Each
            // key must be present on the server record, since get gives Java null for an absent
            // key.
            values.add(value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return values;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs; the fixed 1000 by 4000 layout then makes the
        // list bind its rows, without which getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private JsonArray photos() {
        return StandIn.server().getUser(user.email()).getAsJsonArray("images");
    }

    /** Uploads pictures to the user's profile as the app's edit_profile does. */
    private void upload(int count) throws IOException {
        // Each picture is a one-byte part named "image[]", all in one multipart form, so upload(2)
        // adds two photos in a single request.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < count; i++) {
            body.addFormDataPart("image[]", "p" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        }
        // The base URL comes from the elneno.server system property; the call runs synchronously
        // and the response is closed to release the connection, so the photos exist before the
        // screen opens.
        Request request = new Request.Builder().url(System.getProperty("elneno.server") + "/elneno/public/api/edit_profile")
                .header("Authorization", "Bearer " + user.token()).post(body.build()).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    /** Picks the item of the "Add Photo!" list. */
    private static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    /** Adds photos on the profile from the gallery, the given number picked together. */
    private static void fromGallery(ProfileActivity profile, int count) throws IOException {
        // Opens the "Add Photo!" list on the profile; choose(1) then picks the gallery entry.
        profile.findViewById(R.id.cameraImage).performClick();
        choose(1);
        Intent result = new Intent();
        for (int i = 0; i < count; i++) {
            File file = new File(profile.getCacheDir(), "pick" + i + ".png");
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            if (i == 0) {
                // The first file starts the ClipData with an empty label and later ones are added
                // to it, so fromGallery(profile, 3) returns three URIs in the clip rather than in
                // the intent's data.
                result.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
            } else {
                result.getClipData().addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        // Replying to the intent the screen started for result lets the screen match its own
        // request code; nothing arrives until this call.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** Takes a photo from the "Add Photo!" list: the camera writes it where the screen asks, and returns. */
    private static void takePhoto(Activity screen) throws IOException {
        choose(0);
        // Item 0 is the camera entry; the test reads the output Uri the screen put into the
        // capture intent.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes into the screen's external Pictures directory under the Uri's last path
        // segment, so the screen finds it where it asked the camera to write.
        Files.write(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(),
                new byte[]{(byte) 0xFF, (byte) 0xD8});
        // The result data is null, as with a camera given EXTRA_OUTPUT, so the screen must rely on
        // the written file alone.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void myProfileShowsWhatTheServerHas() throws IOException {
        // Sets name, about-me, religion 2 and hobbies 2 and 4 on the server, then adds two photos
        // before the screen loads.
        StandIn.call(user.token(), "edit_profile", "name", "Ana Maria", "about_me", "I like walks", "religion", "2", "hobby_id", "2,4");
        upload(2);
        ProfileActivity profile = openProfile(StandIn.launch());
        // The age is read back from the server rather than fixed; the expected texts show religion
        // 2 as Traditional and hobby ids 2,4 as Travel,Reading.
        assertEquals(List.of("Ana,", served(user, "age").get(0), "Ana's town", "I like walks", "Traditional", "Negotiator", "Travel,Reading"),
                texts(profile, R.id.tv_username, R.id.tv_age, R.id.tv_location, R.id.tv_about_me, R.id.tv_connection, R.id.txt_userinfo, R.id.tv_hobbies));
        assertEquals(profile.getString(R.string.about_negocaitori4), text(profile, R.id.tv_about_user));
        // The strengths list has one row per entry of the negotiator strengths array.
        assertEquals(profile.getResources().getStringArray(R.array.negociaator_strenght_array4).length,
                ((RecyclerView) profile.findViewById(R.id.recycler_strengths)).getAdapter().getItemCount());
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        // Tapping lay_upper opens a dialog whose cancel button must close it.
        profile.findViewById(R.id.lay_upper).performClick();
        Dialog categories = ShadowDialog.getLatestDialog();
        categories.findViewById(R.id.btnCancel).performClick();
        assertFalse(categories.isShowing());
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() {
        // Registers "Lyon, France" with NamedPlaces so the typed address resolves to 45.76, 4.84,
        // the coordinates the server must end up with.
        NamedPlaces.put("Lyon, France", 45.76, 4.84, "Lyon", "France");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        // Gives the GPS provider a last known fix at 48.85, 2.35, the coordinates the user was
        // created with.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ProfileActivity profile = openProfile(StandIn.launch());
        profile.findViewById(R.id.edit_button_layout).performClick();

        profile.findViewById(R.id.tv_hobbies).performClick();
        Dialog hobbies = ShadowDialog.getLatestDialog();
        RecyclerView rows = laidOut(hobbies.findViewById(R.id.recyclerview_hobbies));
        // Rows 1 and 3, counted from zero, are the second and fourth hobbies; the test expects
        // them to become ids "2,4" named Travel,Reading.
        rows.getChildAt(1).findViewById(R.id.radioBtn).performClick();
        rows.getChildAt(3).findViewById(R.id.radioBtn).performClick();
        hobbies.findViewById(R.id.saveBtn).performClick();
        assertEquals("2,4", fragment(profile).hobbyType);
        assertEquals("Travel,Reading", text(profile, R.id.tv_hobbies));

        ((EditText) profile.findViewById(R.id.edit_username)).setText("Anna");
        profile.findViewById(R.id.tv_current_use).performClick();
        LocationSelectActivity select = StandIn.follow(profile);
        ((EditText) select.findViewById(R.id.auto_location_address)).setText("Lyon, France");
        select.findViewById(R.id.btn_location_done).performClick();
        // The picker's result reaches the profile only through this call, carrying the code and
        // intent the picker set.
        shadowOf(profile).receiveResult(new Intent(profile, LocationSelectActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // closing the religion and the about-me dialogs saves the profile
        profile.findViewById(R.id.layout_religion).performClick();
        Dialog religion = ShadowDialog.getLatestDialog();
        religion.findViewById(R.id.radio_religious).performClick();
        religion.findViewById(R.id.saveBtn).performClick();
        // Cancelling after save makes sure the dialog's close path runs; settled then waits out
        // the save's progress dialog.
        religion.cancel();
        settled();
        profile.findViewById(R.id.tv_about_me).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        ((EditText) about.findViewById(R.id.et_dailog_about_us)).setText("Cinema and tea");
        about.cancel();
        settled();
        // settled waits for the save's reply before the server is read.
        profile.findViewById(R.id.save_button_layout).performClick();
        settled();

        // radio_religious is stored as "3"; the hobbies come back as a JSON array, hence "[2,4]"
        // from served.
        assertEquals(List.of("Anna", "Cinema and tea", "3", "Lyon, France", "45.76", "4.84", "[2,4]"),
                served(user, "name", "about_me", "religion", "location", "latitude", "longitude", "hobbies"));
        assertEquals(List.of("Anna,", "Cinema and tea", "Religious", "Lyon, France", "Travel,Reading"),
                texts(profile, R.id.tv_username, R.id.tv_about_me, R.id.tv_connection, R.id.tv_location, R.id.tv_hobbies));
    }

    @Test
    public void theReligionDialogsSaveButtonSavesTheProfileAndCloses() {
        ProfileActivity profile = openProfile(StandIn.launch());
        profile.findViewById(R.id.layout_religion).performClick();
        Dialog religion = ShadowDialog.getLatestDialog();
        religion.findViewById(R.id.radio_traditional).performClick();
        religion.findViewById(R.id.saveBtn).performClick();
        // Save alone must close the dialog, before any reply has come.
        assertFalse(religion.isShowing());
        settled();
        assertEquals(List.of("2"), served(user, "religion"));
        assertEquals("Traditional", text(profile, R.id.tv_connection));
    }

    /** The edit pager's page at the position, the pager laid out 1000 pixels wide. */
    private static View page(ViewPager pager, int position) {
        // Exact 1000 by 1000 specs make every page as wide as the pager, so the page at position p
        // sits at left p * 1000, e.g. position 1 at 1000; null means no page is laid out there.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * 1000) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void deletingAPhotoNotYetSavedMakesTheEditPagesAgain() throws IOException {
        upload(1);
        ProfileActivity profile = openProfile(StandIn.launch());
        profile.findViewById(R.id.cameraImage).performClick();
        // One uploaded photo plus one taken but not saved gives two pages; the first still offers
        // delete since another photo remains.
        takePhoto(profile);
        ViewPager pager = profile.findViewById(R.id.editpager);
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.crossBtn).getVisibility());
        // Deletes the unsaved photo on page 1, which must rebuild the pages instead of leaving a
        // stale one.
        page(pager, 1).findViewById(R.id.crossBtn).performClick();
        assertEquals(1, pager.getAdapter().getCount());
        // the photo left can't be deleted, and no page of the deleted one stays to swipe to
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.crossBtn).getVisibility());
        assertNull(page(pager, 1));
    }

    @Test
    public void withoutALocationFixCurrentLocationStillOpensThePicker() {
        ProfileActivity profile = openProfile(StandIn.launch());
        profile.findViewById(R.id.tv_current_use).performClick();
        // This test sets no last known location, yet the tap must still start the location picker.
        assertEquals(LocationSelectActivity.class, StandIn.follow(profile).getClass());
    }

    @Test
    public void leavingTheProfileWhileAPhotoIsDeletedDisconnectsItsLocationClientAndEndsWithoutACrash() throws IOException {
        upload(2);
        ActivityController<ProfileActivity> screen = profileScreen(StandIn.launch());
        ProfileFragment profile = fragment(screen.get());
        // The client connects on a task posted to the main looper, so the test waits for it before
        // leaving.
        StandIn.idleUntil(profile.mGoogleApiClient::isConnected);
        page(screen.get().findViewById(R.id.editpager), 0).findViewById(R.id.crossBtn).performClick();
        Dialog deleting = ShadowDialog.getLatestDialog();
        // The screen is destroyed while the delete's progress dialog shows, before the reply is
        // handled.
        screen.pause().stop().destroy();
        assertFalse(profile.mGoogleApiClient.isConnected());
        // The delete still completes: of two uploaded photos, one stays on the server.
        StandIn.idleUntil(() -> !deleting.isShowing());
        assertEquals(1, photos().size());
    }

    private static View lastCell(RecyclerView grid) {
        laidOut(grid);
        // The add and done buttons the tests use sit in the grid's last cell.
        return grid.getChildAt(grid.getChildCount() - 1);
    }

    @Test
    public void photosAddedAndDeletedOnTheProfileAndMyPicturesReachTheServer() throws IOException {
        ProfileActivity profile = openProfile(StandIn.launch());
        profile.findViewById(R.id.edit_button_layout).performClick();
        // Gallery picks reach the server without pressing save, so two photos are there at once.
        fromGallery(profile, 2);
        settled();
        assertEquals(2, photos().size());
        profile.findViewById(R.id.cameraImage).performClick();
        takePhoto(profile);
        // A camera photo on the profile is stored only on save, taking the count from 2 to 3.
        profile.findViewById(R.id.save_button_layout).performClick();
        settled();
        assertEquals(3, photos().size());

        profile.findViewById(R.id.edit_images).performClick();
        MyPictureActivity pictures = StandIn.follow(profile);
        RecyclerView grid = pictures.findViewById(R.id.rv_photo);
        lastCell(grid).findViewById(R.id.btn_add_picture).performClick();
        takePhoto(pictures);
        JsonElement first = photos().get(0);
        // A delete in My Pictures is sent at once: 3 photos minus the first gives 2, while the
        // newly taken one waits for done.
        laidOut(grid).getChildAt(0).findViewById(R.id.btn_delete_picture).performClick();
        settled();
        assertEquals(2, photos().size());
        lastCell(grid).findViewById(R.id.btn_done_pictures).performClick();
        // After done and the forwarded result, the server holds 3 again: the 2 kept plus the new
        // one, and not the deleted first.
        shadowOf(profile).receiveResult(new Intent(profile, MyPictureActivity.class),
                shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        settled();
        assertEquals(3, photos().size());
        assertFalse(photos().contains(first));

        ViewPager pager = profile.findViewById(R.id.editpager);
        // Deleting from the edit pager updates both the server and the pages, 3 to 2.
        pager.getChildAt(0).findViewById(R.id.crossBtn).performClick();
        settled();
        assertEquals(2, photos().size());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void photoTakenWhileMyPicturesIsRecreatedIsAdded() throws IOException {
        upload(1);
        ProfileActivity profile = openProfile(StandIn.launch());
        profile.findViewById(R.id.edit_images).performClick();
        ActivityController<MyPictureActivity> pictures =
                Robolectric.buildActivity(MyPictureActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        lastCell(pictures.get().findViewById(R.id.rv_photo)).findViewById(R.id.btn_add_picture).performClick();
        choose(0);
        Intent capture = shadowOf(pictures.get()).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(pictures.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(),
                new byte[]{(byte) 0xFF, (byte) 0xD8});
        // The system may drop the screen while the camera app is open; the result comes to its new instance.
        pictures.recreate();
        // The result goes to the recreated instance, which must still know where the photo was
        // written.
        shadowOf(pictures.get()).receiveResult(capture, Activity.RESULT_OK, null);
        // 3 cells: the uploaded photo, the new one and the last cell with the add and done
        // buttons.
        assertEquals(3, ((RecyclerView) pictures.get().findViewById(R.id.rv_photo)).getAdapter().getItemCount());
    }

    @Test
    public void savedHobbiesAreTickedByTheirWholeIdsAndStopAtFive() {
        // Five ids are saved, the most the dialog allows.
        StandIn.call(user.token(), "edit_profile", "hobby_id", "2,3,4,5,10");
        ProfileActivity profile = openProfile(StandIn.launch());
        profile.findViewById(R.id.tv_hobbies).performClick();
        Dialog hobbies = ShadowDialog.getLatestDialog();
        RecyclerView rows = laidOut(hobbies.findViewById(R.id.recyclerview_hobbies));
        CompoundButton sixth = rows.getChildAt(5).findViewById(R.id.radioBtn);
        sixth.performClick();
        // With five already ticked, a sixth is refused with a toast and stays unticked.
        assertFalse(sixth.isChecked());
        assertEquals("You can not select more then 5 hobbies", ShadowToast.getTextOfLatestToast());
        // Unticking row 1, hobby 2 (Travel in the test above), frees a slot so the sixth row can
        // be ticked.
        rows.getChildAt(1).findViewById(R.id.radioBtn).performClick();
        sixth.performClick();
        hobbies.findViewById(R.id.saveBtn).performClick();
        // The saved list drops Travel and keeps five names.
        assertEquals("Cooking,Reading,Sports,Movies,Art", text(profile, R.id.tv_hobbies));
    }

    @Test
    public void moreThanTenPicturesAreRefusedAndTheLastOneCannotBeDeleted() throws IOException {
        upload(1);
        ProfileActivity profile = openProfile(StandIn.launch());
        // Eleven picks at once are refused with a toast, leaving the pager and the server at the
        // one uploaded photo.
        fromGallery(profile, 11);
        assertEquals("You cannot select more than 10 images", ShadowToast.getTextOfLatestToast());
        ViewPager pager = profile.findViewById(R.id.editpager);
        View slide = pager.getChildAt(0);
        assertEquals(View.GONE, slide.findViewById(R.id.crossBtn).getVisibility());
        ArrayList<View> remove = new ArrayList<>();
        // The remove label is found by its text, then measured and laid out; a zero area shows it
        // takes no space on the only slide.
        slide.findViewsWithText(remove, profile.getString(R.string.label_remove), View.FIND_VIEWS_WITH_TEXT);
        slide.measure(0, 0);
        slide.layout(0, 0, 1000, 1000);
        assertEquals(0, remove.get(0).getWidth() * remove.get(0).getHeight());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, photos().size());
    }
}
