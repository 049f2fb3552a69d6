/*
 * Robolectric tests of the matches list and of the list of users who liked the signed-in user,
 * driven through the real screens while likes are sent straight to the StandIn server. Each test
 * starts from a cleaned server with three users and Ana signed in. Helpers reach the matches
 * screen from the launched main screen and wait for each load by its progress dialog closing. They
 * also lay the lists out at a fixed size so that rows exist to read and tap.
 */
package com.elneno.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.elneno.R;
import com.elneno.StandIn;
import com.elneno.fragments.LikeMeActivityNew;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    /**
     * Ana (me) is the signed-in user; Ben and Cleo act through their own tokens, as like() shows.
     */
    private StandIn.User me, ben, cleo;

    @Before
    public void signedIn() {
        StandIn.cleanServer();
        me = StandIn.user("Ana", "2", "1", "ENFP", "48.85", "2.35");
        ben = StandIn.user("Ben", "1", "2", "ENTP", "48.86", "2.35");
        cleo = StandIn.user("Cleo", "1", "2", "ISTJ", "48.86", "2.36");
        StandIn.signIn(me);
    }

    /**
     * Sends a like (like = 1) from one user to another with the sender's token; in these tests a
     * match is two such likes, one each way.
     */
    static void like(StandIn.User from, StandIn.User to) {
        StandIn.call(from.token(), "like_dislike", "otheruserId", String.valueOf(to.id()), "like", "1");
    }

    /** From the start to the matches list, its first load arrived. */
    static MessageActivity messages() {
        // Starts from the launched main screen and taps its message button, so the list is reached
        // the way a user reaches it.
        Activity main = StandIn.launch();
        main.findViewById(R.id.btn_message).performClick();
        MessageActivity messages = StandIn.follow(main);
        loaded();
        return messages;
    }

    /** Waits for the screen's progress dialog to close, as it does when the server's reply came. */
    static void loaded() {
        // Relies on the screen having shown a dialog by now: with none, getLatestDialog gives null
        // and the check throws instead of waiting.
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** As StandIn.idleUntil, with the clock running: image loaders deliver their results late. */
    static void idleUntilInTime(BooleanSupplier condition) {
        StandIn.idleUntil(() -> {
            // Each poll moves the main looper's clock on by 250 ms, so work posted with a delay
            // comes due between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    /** The list laid out on a phone-sized screen, so that its rows are bound. */
    static RecyclerView laidOut(RecyclerView list) {
        // Exact specs give the same 1080 by 1920 pixel size on every run; only rows that fit this
        // height are bound and counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        // Casts the found view to TextView, so the id must name a text view inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void matchesShowWithNameAndPictureAndARowOpensTheChat() {
        // Gives Ben an uploaded picture; Cleo and Dan have none, so only Ben's row has an image to
        // load.
        ChatTest.upload(ben, "edit_profile", "image[]");
        // The name the server stored for Ben's first image, which the chat intent must carry as
        // its image extra.
        String picture = StandIn.server().getUser(ben.email()).getAsJsonArray("images").get(0).getAsJsonObject()
                .get("name").getAsString();
        // Ben and Cleo each like Ana and are liked back, while Dan only likes Ana, so two matches
        // are expected and Dan is left out.
        like(me, ben);
        like(ben, me);
        like(cleo, me);
        like(me, cleo);
        like(StandIn.user("Dan", "1", "2", "INTJ", "48.86", "2.35"), me);

        MessageActivity messages = messages();
        RecyclerView list = laidOut(messages.findViewById(R.id.recycler_messageList));
        assertEquals(2, list.getChildCount());
        // Cleo, whose match was completed last, is expected in the first row.
        View cleoRow = list.getChildAt(0), benRow = list.getChildAt(1);
        assertEquals("Cleo", text(cleoRow, R.id.tv_message_name));
        // Without a picture no image request is tagged on Cleo's view; Ben's view carries a Glide
        // Request as its tag, whose completion is awaited.
        assertNull(cleoRow.findViewById(R.id.img_message_user).getTag());
        assertEquals("Ben", text(benRow, R.id.tv_message_name));
        Request load = (Request) benRow.findViewById(R.id.img_message_user).getTag();
        idleUntilInTime(load::isComplete);

        // Robolectric records the started chat rather than launching it, so its intent is read
        // from the shadow.
        benRow.performClick();
        Intent chat = shadowOf(messages).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ben.id(), chat.getIntExtra("friend_id", 0));
        assertEquals(picture, chat.getStringExtra("image"));
        assertEquals("Ben", chat.getStringExtra("name"));
        assertEquals("ENTP", chat.getStringExtra("personality_type"));
    }

    @Test
    public void withoutMatchesTheEmptyViewShows() {
        // Only Ben's one-way like exists, so Ana has no match.
        like(ben, me);
        MessageActivity messages = messages();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.circle_layout).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.recycler_messageList).getVisibility());
    }

    /**
     * Taps the likes entry on the matches screen and waits for the who-liked-me list to load.
     */
    private static LikeMeActivityNew likes(MessageActivity messages) {
        messages.findViewById(R.id.layout_likes).performClick();
        LikeMeActivityNew likes = StandIn.follow(messages);
        loaded();
        return likes;
    }

    @Test
    public void whoLikedMeAcceptMakesAMatchRejectRemovesARowOpensTheProfile() {
        like(cleo, me);
        like(ben, me);
        MessageActivity messages = messages();
        LikeMeActivityNew likes = likes(messages);
        RecyclerView grid = laidOut(likes.findViewById(R.id.recycler_like));
        assertEquals(2, grid.getChildCount());
        // Ana is ENFP: Ben's ENTP shares three of four letters and Cleo's ISTJ none, in line with
        // 75 and 0 percent, so row 0 is Ben and row 1 is Cleo.
        assertEquals("75 % Match", text(grid.getChildAt(0), R.id.tv_total_match));
        assertEquals("0 % Match", text(grid.getChildAt(1), R.id.tv_total_match));

        // Rejects Cleo; the grid is laid out again on each poll so that the removal shows in its
        // child count.
        grid.getChildAt(1).findViewById(R.id.iv_unlike).performClick();
        StandIn.idleUntil(() -> laidOut(grid).getChildCount() == 1);
        assertEquals("Disliked", ShadowToast.getTextOfLatestToast());

        grid.getChildAt(0).findViewById(R.id.iv_like).performClick();
        // Liking Ben back makes a match; the match dialog is known by its chat-now button, since
        // another dialog may still be the latest one at first.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_chatnow) != null);
        Dialog match = ShadowDialog.getLatestDialog();
        assertTrue(match.isShowing());
        // The server now lists one chat for Ana, with Ben, and its recorded swipes hold the
        // rejection with like "0".
        JsonObject chats = StandIn.call(me.token(), "getAllchats");
        assertEquals(1, chats.getAsJsonArray("success").size());
        assertEquals("Ben", chats.getAsJsonArray("success").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(StandIn.server().getSwipes().toString().contains("{\"user_id\":1,\"other_id\":3,\"like\":\"0\"}"));

        // The match dialog is closed first; a tap on Ben's remaining row then opens his
        // compatibility screen with his id and type.
        match.findViewById(R.id.close_dialog).performClick();
        grid.getChildAt(0).performClick();
        Intent profile = shadowOf(likes).getNextStartedActivity();
        assertEquals(CompatibilityActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ben.id(), profile.getIntExtra("other_userId", 0));
        assertEquals("ENTP", profile.getStringExtra("personality_type"));
    }

    @Test
    public void aLikerWithoutPhotosTakingTheRowOfARejectedOneDoesNotShowTheirPhoto() {
        // Cleo, without a picture, likes Ana first and Ben, with one, second; Ben's 75 % row comes
        // first in the grid.
        ChatTest.upload(ben, "edit_profile", "image[]");
        like(cleo, me);
        like(ben, me);
        RecyclerView grid = laidOut(likes(messages()).findViewById(R.id.recycler_like));
        ImageView photo = grid.getChildAt(0).findViewById(R.id.img_liked_user);
        // Waits until Ben's picture has loaded into row 0, then keeps its drawable.
        idleUntilInTime(((Request) photo.getTag())::isComplete);
        Drawable bens = photo.getDrawable();
        // After Ben is rejected, Cleo's row takes position 0, possibly in the same views; its
        // picture view must not still hold Ben's drawable.
        grid.getChildAt(0).findViewById(R.id.iv_unlike).performClick();
        StandIn.idleUntil(() -> laidOut(grid).getChildCount() == 1);
        assertEquals("0 % Match", text(grid.getChildAt(0), R.id.tv_total_match));
        assertNotSame(bens, ((ImageView) grid.getChildAt(0).findViewById(R.id.img_liked_user)).getDrawable());
    }

    @Test
    public void nobodyWhoLikedMeShowsNoRecord() {
        // Ana likes Ben, but no one likes Ana.
        like(me, ben);
        LikeMeActivityNew likes = likes(messages());
        assertEquals(View.VISIBLE, likes.findViewById(R.id.tv_no_record).getVisibility());
    }
}
