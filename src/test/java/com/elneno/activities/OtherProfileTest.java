/*
 * Tests CompatibilityActivity, the screen that shows another user's profile, under Robolectric
 * against the StandIn server. Each test signs in through HomeTest.signedInInParis and creates
 * other users with StandIn calls. It then reaches the profile by tapping the top card's profile
 * button on home, or by building the activity from an intent that carries the other user's id and
 * type. Every read of the profile comes after shown() has waited for the age field to fill. The
 * checks cover the shown fields and dialogs, the type-to-resource mapping for all sixteen types,
 * and blocking and reporting from the profile menu.
 */
package com.elneno.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elneno.R;
import com.elneno.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Another user's profile (CompatibilityActivity) opened from a card; uses HomeTest's helpers for home. */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {
    /**
     * The signed-in user. Its id is what the server's block and report records must carry as
     * user_id.
     */
    private StandIn.User me;

    @Before
    public void signedIn() {
        me = HomeTest.signedInInParis();
    }

    /** The profile of the top card, opened with the card's profile button, once the server's reply is shown. */
    private static CompatibilityActivity profileFrom(MainActivity home) {
        // Tapping the card's button starts the profile activity, and follow hands back the
        // activity that was started.
        home.findViewById(R.id.img_match).performClick();
        return shown(StandIn.follow(home));
    }

    private static CompatibilityActivity shown(CompatibilityActivity profile) {
        // The age field serves as the sign that the server's reply has been applied, because reads
        // made earlier would find the fields empty.
        StandIn.idleUntil(() -> profile.tv_age.getText().length() > 0);
        return profile;
    }

    private static String text(CompatibilityActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** The strengths as Strength_Adapter shows them, row by row. */
    private static List<String> strengths(CompatibilityActivity profile) {
        RecyclerView list = profile.findViewById(R.id.recycler_strengths);
        List<String> rows = new ArrayList<>();
        // Each position is bound into a freshly created holder of view type 0. Rows are read
        // through the adapter whether or not the list has laid them out, and an empty adapter
        // gives an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(((TextView) row.itemView.findViewById(R.id.tv_strength_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void aCardsProfileShowsWhoTheyAreHowCompatibleAndHowFar() {
        // The other user is placed at the coordinates that the distance check at the end measures
        // to.
        StandIn.User bob = StandIn.user("Bob", "1", "2", "INFJ", "45.76", "4.84");
        // The name is edited to two words and the religion to code 2. The profile shows only the
        // first word followed by a comma, and Traditional for 2.
        StandIn.call(bob.token(), "edit_profile", "name", "Bob Marley", "religion", "2");
        // Two photos give the pager two pages and the indicator two dots.
        HomeTest.photos(bob, 2);
        CompatibilityActivity profile = profileFrom(HomeTest.home());
        assertEquals("Bob,", text(profile, R.id.tv_username));
        assertEquals(HomeTest.age(), text(profile, R.id.tv_age));
        assertEquals("Traditional", text(profile, R.id.religion));
        // INFJ falls in the Negotiator group and is the first type of its block of four, so it
        // uses negociaator_strenght_array1.
        assertEquals("Negotiator", text(profile, R.id.tv_profiletype));
        assertEquals(Arrays.asList(profile.getResources().getStringArray(R.array.negociaator_strenght_array1)), strengths(profile));
        assertEquals("50", text(profile, R.id.tv_percentage)); // INFJ and ENFP share two letters
        // The ring's value is waited for rather than read at once, and it must end at the same 50
        // as the text.
        StandIn.idleUntil(() -> profile.img_progress.getProgress() == 50);
        assertEquals(2, profile.pager.getAdapter().getCount());
        assertEquals(2, profile.indicator.getChildCount());
        assertEquals(String.format("%.2f km", 391.47), text(profile, R.id.tv_location)); // Paris, where the device is, to Lyon

        // Tapping the type opens a dialog that holds the negotiators text.
        profile.findViewById(R.id.tv_profiletype).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_about_negotiators) != null);
        // The ring opens a different dialog without that text, and its cancel button dismisses it.
        profile.img_progress.performClick();
        Dialog obtain = ShadowDialog.getLatestDialog();
        assertTrue(obtain.isShowing() && obtain.findViewById(R.id.tv_about_negotiators) == null);
        obtain.findViewById(R.id.btnCancel).performClick();
        assertFalse(obtain.isShowing());
    }

    @Test
    public void eachPersonalityTypePicksItsGroupPortraitAndStrengthsAndEachReligionItsLabel() {
        // The types come in four blocks of four. i / 4 picks the group and both resource prefixes,
        // and i % 4 + 1 picks the numbered about string, the strengths array and the religion
        // code.
        String[] types = {"ISTP", "ISFP", "ESTP", "ESFP", "ISTJ", "ISFJ", "ESTJ", "ESFJ",
                "INFJ", "INFP", "ENFJ", "ENFP", "INTJ", "INTP", "ENTJ", "ENTP"};
        String[] groups = {"Argonaut", "Guardian", "Negotiator", "Examiner"};
        // Resource name prefixes, spelled exactly as the resources are named; the arrays and about
        // strings use different prefixes for the same group.
        String[] arrays = {"argonaut", "gurdian", "negociaator", "examinary"};
        String[] abouts = {"argonaut", "gardian", "negocaitori", "examinary"};
        String[] religions = {"Liberal", "Traditional", "Religious", "Others"};
        HomeTest.home(); // home keeps the device's location for the distance
        for (int i = 0; i < types.length; i++) {
            StandIn.User other = StandIn.user("User" + types[i], "1", "2", types[i], "48.86", "2.34");
            // Religion codes 1 to 4 cycle with i, so each label is checked four times.
            StandIn.call(other.token(), "edit_profile", "religion", String.valueOf(i % 4 + 1));
            // The profile is built straight from an intent carrying the id and type, which
            // bypasses home's cards.
            Intent intent = new Intent().putExtra("other_userId", other.id()).putExtra("personality_type", types[i]);
            CompatibilityActivity profile = shown(Robolectric.buildActivity(CompatibilityActivity.class, intent).setup().get());
            // Counts the positions where the type matches ENFP letter for letter. INFP shares N, F
            // and P, giving 3 and an expected 75.
            int shared = 0;
            for (int letter = 0; letter < 4; letter++) {
                shared += types[i].charAt(letter) == "ENFP".charAt(letter) ? 1 : 0;
            }
            // For i = 9 (INFP) this builds about_negocaitori2 and negociaator_strenght_array2, and
            // the religion code is 2, shown as Traditional.
            String about = profile.getString(profile.getResources().getIdentifier("about_" + abouts[i / 4] + (i % 4 + 1), "string", profile.getPackageName()));
            String[] strengths = profile.getResources().getStringArray(profile.getResources()
                    .getIdentifier(arrays[i / 4] + "_strenght_array" + (i % 4 + 1), "array", profile.getPackageName()));
            assertEquals(types[i], groups[i / 4], text(profile, R.id.tv_profiletype));
            // The about text must start with the type's own four letters, which shows the right
            // numbered string was picked within the group.
            assertTrue(types[i], about.startsWith(types[i]) && about.equals(text(profile, R.id.tv_about_user)));
            assertEquals(types[i], Arrays.asList(strengths), strengths(profile));
            assertEquals(types[i], religions[i % 4], text(profile, R.id.religion));
            assertEquals(types[i], String.valueOf(25 * shared), text(profile, R.id.tv_percentage));
        }
    }

    /** Opens the profile's menu, picks the item and answers its question. */
    private static void menu(CompatibilityActivity profile, int item, int answer) {
        // The menu is itself a dialog. The item tapped there raises an AlertDialog, which the
        // button of the given kind answers, so each step relies on its dialog being the latest
        // one.
        profile.findViewById(R.id.img_popupmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
    }

    @Test
    public void aBlockedUserIsToldClosedAndNoLongerAppears() {
        StandIn.User bob = StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        // A second nearby user, who should be the top card once the first is blocked.
        StandIn.user("Carl", "1", "2", "INTP", "48.80", "2.30");
        StandIn.call(bob.token(), "like_dislike", "otheruserId", String.valueOf(me.id()), "like", "1");
        HomeTest.photos(bob, 1);
        MainActivity home = HomeTest.home();
        CompatibilityActivity profile = profileFrom(home);
        menu(profile, R.id.tv_blockuser, DialogInterface.BUTTON_POSITIVE);
        // Confirming the block closes the profile.
        StandIn.idleUntil(profile::isFinishing);
        assertEquals("User blocked", ShadowToast.getTextOfLatestToast());
        // The server stores the block as a JSON object holding the blocker's id and then the
        // blocked user's id.
        assertEquals("{\"user_id\":" + me.id() + ",\"other_id\":" + bob.id() + "}", StandIn.server().getBlocks().get(0).toString());

        // Back home the cards are loaded again, without Bob.
        HomeTest.reloads(home, home::onResume);
        assertEquals("Carl", HomeTest.top(home, R.id.tv_card_name));
    }

    @Test
    public void aBlockAnsweredNoSendsNothingAndAReportIsStoredAndCloses() {
        StandIn.User bob = StandIn.user("Bob", "1", "2", "INFJ", "48.86", "2.34");
        CompatibilityActivity profile = profileFrom(HomeTest.home());
        // Answering no leaves the profile open, so the same screen can go on to report.
        menu(profile, R.id.tv_blockuser, DialogInterface.BUTTON_NEGATIVE);
        menu(profile, R.id.tv_reportuser, DialogInterface.BUTTON_POSITIVE);
        StandIn.idleUntil(profile::isFinishing);
        assertEquals("User reported", ShadowToast.getTextOfLatestToast());
        // The earlier no must not have stored any block.
        assertEquals(0, StandIn.server().getBlocks().size());
        assertEquals("{\"user_id\":" + me.id() + ",\"other_id\":" + bob.id() + "}", StandIn.server().getReports().get(0).toString());
    }
}
