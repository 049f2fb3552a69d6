/*
 * Tests the chat between two matched users through the app's own screens. The matches list opens
 * ChatActivity, whose thread rows are read back as mine or theirs and as text or image. Sending,
 * photo uploads, the reload notification, the online flag, report and block, and a server refusal
 * are each checked against what StandIn's server stored. Setup cleans the server, creates Ana
 * (signed in) and Ben, and has each like the other so they are matched. Helpers post messages and
 * photos straight to the API for Ben, walk to the chat, wait for a given row count, and drive the
 * photo chooser and crop screen.
 */
package com.elneno.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elneno.R;
import com.elneno.StandIn;
import com.elneno.utils.AppController;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /** A one-pixel PNG, the picture every test sends. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /**
     * me is the user signed in on the device; ben acts only through direct API calls made with his
     * token.
     */
    private StandIn.User me, ben;
    /**
     * The matches screen the chat was opened from, kept so tests can resume it and reopen the chat
     * from its list.
     */
    private MessageActivity messages;

    @Before
    public void matched() {
        StandIn.cleanServer();
        me = StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35");
        ben = StandIn.user("Ben", "1", "2", "ENTP", "48.86", "2.35");
        StandIn.signIn(me);
        // Likes in both directions match them, so Ben appears in Ana's matches list.
        MatchesTest.like(me, ben);
        MatchesTest.like(ben, me);
    }

    /** Posts the PNG as the file part given, with form fields (name, value, ...), as the user. */
    static void upload(StandIn.User user, String path, String part, String... fields) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(part, "photo.png", RequestBody.create(MediaType.parse("image/png"), PNG));
        // fields are name/value pairs, so i steps by two; an odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            body.addFormDataPart(fields[i], fields[i + 1]);
        }
        // The base URL is read from elneno.server, so StandIn must have set that property first.
        Request request = new Request.Builder().url(System.getProperty("elneno.server") + "/elneno/public/api/" + path)
                .header("Authorization", "Bearer " + user.token()).post(body.build()).build();
        try {
            // The response is closed unread: only an I/O failure fails the test, and an error
            // status goes unnoticed.
            new OkHttpClient().newCall(request).execute().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void say(StandIn.User from, StandIn.User to, String text) {
        // Posts a text straight to the API with message_type 1; image messages in these tests
        // carry 2, which stored() checks.
        StandIn.call(from.token(), "sendMessage", "otheruserId", String.valueOf(to.id()), "message", text, "message_type", "1");
    }

    /** From the start, through the matches list, into the chat with Ben; the thread loaded. */
    private ChatActivity chat() {
        messages = MatchesTest.messages();
        return chatFromTheList();
    }

    private ChatActivity chatFromTheList() {
        // The first row is tapped because Ben is the only match, so the list holds a single row.
        MatchesTest.laidOut(messages.findViewById(R.id.recycler_messageList)).getChildAt(0).performClick();
        ChatActivity chat = StandIn.follow(messages);
        // The wait is for an adapter, not a count, because a thread may legitimately be empty.
        StandIn.idleUntil(() -> thread(chat).getAdapter() != null);
        return chat;
    }

    private static RecyclerView thread(ChatActivity chat) {
        return chat.findViewById(R.id.recyclerview_chat);
    }

    /** The thread's rows, once it holds the count given. */
    private static RecyclerView rows(ChatActivity chat, int count) {
        // The adapter count is awaited first, then MatchesTest.laidOut makes the rows exist as
        // child views that getChildAt can reach.
        StandIn.idleUntil(() -> thread(chat).getAdapter().getItemCount() == count);
        return MatchesTest.laidOut(thread(chat));
    }

    /** "mine: text" or "theirs: text"; the image of an image row, loaded from the uploads. */
    private static String shown(View row) {
        // Each row holds both sides' layouts, and whichever of Ana's side is visible decides mine
        // versus theirs; an invisible image layout means a text row.
        boolean mine = row.findViewById(R.id.my_message_layout).getVisibility() == View.VISIBLE;
        View image = row.findViewById(mine ? R.id.my_img_layout : R.id.other_img_layout);
        if (image.getVisibility() != View.VISIBLE) {
            return (mine ? "mine: " : "theirs: ")
                    + ((TextView) row.findViewById(mine ? R.id.my_text_message : R.id.other_text_message)).getText();
        }
        ImageView picture = row.findViewById(mine ? R.id.my_msg_image : R.id.other_msg_image);
        // Dispatching pre-draw by hand lets an image load that waits for the view's size get under
        // way before the drawable is awaited.
        picture.getViewTreeObserver().dispatchOnPreDraw();
        MatchesTest.idleUntilInTime(() -> picture.getDrawable() != null);
        return mine ? "mine: image" : "theirs: image";
    }

    @Test
    public void threadLoadsInOrderOnEachSideAndATextIsSentButNotAnEmptyOne() {
        say(ben, me, "hi Ana");
        say(me, ben, "hi Ben");
        ChatActivity chat = chat();
        assertEquals("Ben", ((TextView) chat.findViewById(R.id.chat)).getText().toString());
        // Ben's message was sent first, so it is row 0 and Ana's reply is row 1.
        RecyclerView rows = rows(chat, 2);
        assertEquals("theirs: hi Ana", shown(rows.getChildAt(0)));
        assertEquals("mine: hi Ben", shown(rows.getChildAt(1)));

        // Send with an empty field: after idling no dialog is left showing, and the server still
        // holds only the two earlier messages.
        chat.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, StandIn.server().getMessages().size());

        EditText input = chat.findViewById(R.id.edit_message);
        input.setText("how are you?");
        chat.findViewById(R.id.send_button).performClick();
        rows = rows(chat, 3);
        assertEquals("mine: how are you?", shown(rows.getChildAt(2)));
        // After a successful send the input is cleared and the new row is appended as the third.
        assertEquals("", input.getText().toString());
        assertEquals(3, StandIn.server().getMessages().size());
    }

    /** Taps the upload button and chooses the item given (0 camera, 1 gallery). */
    private static void choose(ChatActivity chat, int item) {
        // The upload button shows a list dialog, and clickOnItem picks by position.
        chat.findViewById(R.id.upload_btn).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Runs the crop screen the chat started and hands its result back. */
    private static void crop(ChatActivity chat) {
        // The crop screen starts only after the chosen picture has been handled, so the wait is
        // until the next pending for-result intent names CropImageActivity.
        StandIn.idleUntil(() -> shadowOf(chat).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(CropImageActivity.class.getName()));
        IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // The cropper runs with the chat's own intent, and whatever result code and data it has
        // set after setup are handed back unchanged.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        shadowOf(chat).receiveResult(started.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The picture the server stored for the message given, which must be an image. */
    private static byte[] stored(int message) throws IOException {
        // The index follows the order in which the server received messages.
        JsonObject sent = StandIn.server().getMessages().get(message).getAsJsonObject();
        assertEquals("2", sent.get("message_type").getAsString());
        // The stored name is resolved against the upload directory, so the bytes compared are
        // those saved on the server.
        return Files.readAllBytes(StandIn.server().getUploadDir().resolve(sent.get("image").getAsString()));
    }

    @Test
    public void photosFromTheGalleryAndTheCameraAreCroppedStoredAndShownFromTheUploads() throws IOException {
        ChatActivity chat = chat();
        // Item 1 is the gallery: the chat starts ACTION_PICK, and the picked content URI is backed
        // by the PNG bytes so the app can read them.
        choose(chat, 1);
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PNG));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(chat);
        assertEquals("mine: image", shown(rows(chat, 1).getChildAt(0)));
        // The stored bytes equal the PNG, so the picture reached the server unchanged through the
        // pick and the crop.
        assertArrayEquals(PNG, stored(0));

        choose(chat, 0);
        IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        // The camera intent's output URI comes from the app's provider authority; its file must
        // already exist under the external Pictures directory, and the test writes the PNG there
        // in the camera's place.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.elneno.provider", output.getAuthority());
        File file = new File(chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        assertTrue(file.exists());
        Files.write(file.toPath(), PNG);
        // The camera hands back no data intent, so the app has to read the file it created itself.
        shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop(chat);
        assertEquals("mine: image", shown(rows(chat, 2).getChildAt(1)));
        assertArrayEquals(PNG, stored(1));
    }

    @Test
    public void noPhotoIsTakenWithoutTheCameraPermissionNorSentWhenThePickIsCancelled() {
        ChatActivity chat = chat();
        // With CAMERA denied, choosing the camera only requests that one permission and starts no
        // image capture.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        choose(chat, 0);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(chat).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).peekNextStartedActivityForResult().intent.getAction());

        choose(chat, 1);
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        // The cancelled result is delivered, and after idling the same pick intent is still the
        // one peeked: the cancel started no crop screen, and nothing was stored.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pick, shadowOf(chat).peekNextStartedActivityForResult().intent);
        assertEquals(0, StandIn.server().getMessages().size());
    }

    @Test
    public void theChatNotificationReloadsTheOpenChat() {
        ChatActivity chat = chat();
        say(ben, me, "look");
        upload(ben, "sendMessage", "image", "otheruserId", String.valueOf(me.id()), "message_type", "2");
        // The server already holds both of Ben's messages, but the open chat has not fetched them,
        // so its adapter is still empty.
        assertEquals(0, thread(chat).getAdapter().getItemCount());

        // This local broadcast action is what makes the open chat fetch its thread again; the
        // action string must match the app's exactly.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("Message_Handle_Brodcast_Reciever.ChatNotification"));
        RecyclerView rows = rows(chat, 2);
        assertEquals("theirs: look", shown(rows.getChildAt(0)));
        assertEquals("theirs: image", shown(rows.getChildAt(1)));
    }

    /** Whether the app counts a chat as on screen (what a push of a new message would go by). */
    private static boolean online() {
        // Reads AppController's private isOnline field by reflection.
        return ReflectionHelpers.getField(AppController.getInstance(), "isOnline");
    }

    @Test
    public void theChatIsOnlineAgainWhenItComesBackAndAReloadArrivingAfterItClosedIsDropped() {
        ChatActivity chat = chat();
        // Opening the gallery pick makes the pause and resume below behave like leaving for the
        // gallery and coming back.
        choose(chat, 1);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        assertFalse(online());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        // The flag is set again only after the looper runs what the resume posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(online());

        // The dispatcher of the app's Retrofit OkHttp client counts the calls in flight.
        Dispatcher calls = ((OkHttpClient) AppController.getInstance().getApiFactory().getRetrofit().callFactory()).dispatcher();
        // A synchronous broadcast puts the reload request in flight before the chat is closed and
        // destroyed. Waiting for no running calls then lets its reply arrive after destroy, and
        // the flag must still read false.
        LocalBroadcastManager.getInstance(chat).sendBroadcastSync(new Intent("Message_Handle_Brodcast_Reciever.ChatNotification"));
        chat.findViewById(R.id.back).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        StandIn.idleUntil(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(online());
    }

    /** Chooses the menu item given, confirms it, and sees the chat close. */
    private static void fromTheMenu(ChatActivity chat, int item) {
        chat.findViewById(R.id.img_popupmenu).performClick();
        // The menu dialog holds the report and block items by id; the confirmation is a support
        // AlertDialog whose positive button carries the action out.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(chat::isFinishing);
    }

    @Test
    public void reportOrBlockFromTheMenuClosesTheChatAndTheBlockedUserLeavesTheMatches() {
        fromTheMenu(chat(), R.id.tv_reportuser);
        assertEquals("User reported", ShadowToast.getTextOfLatestToast());
        // Ana and Ben are users 1 and 2, the first two created on the cleaned server.
        assertEquals("[{\"user_id\":1,\"other_id\":2}]", StandIn.server().getReports().toString());

        // The matches screen is resumed by hand, as when the closed chat returns to it, and its
        // list is awaited before Ben's chat is reopened from it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(messages);
        MatchesTest.loaded();
        fromTheMenu(chatFromTheList(), R.id.tv_blockuser);
        assertEquals("User blocked", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"user_id\":1,\"other_id\":2}]", StandIn.server().getBlocks().toString());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(messages);
        // With Ben blocked the matches are empty: the circle layout shows and the list is gone.
        StandIn.idleUntil(() -> messages.findViewById(R.id.circle_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, messages.findViewById(R.id.recycler_messageList).getVisibility());
    }

    @Test
    public void aMessageToSomeoneWhoBlockedYouShowsTheServersRefusal() {
        ChatActivity chat = chat();
        // Ben blocks Ana on the server while her chat is open. The send then gets the server's
        // refusal as a toast, the typed text stays in the field, and no message is stored.
        StandIn.call(ben.token(), "blockUser", "otheruserId", String.valueOf(me.id()));
        ((EditText) chat.findViewById(R.id.edit_message)).setText("still there?");
        chat.findViewById(R.id.send_button).performClick();
        StandIn.idleUntil(() -> "User not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("still there?", ((EditText) chat.findViewById(R.id.edit_message)).getText().toString());
        assertEquals(0, StandIn.server().getMessages().size());
    }
}
