/*
 * Robolectric tests of a new account's way from the new-profile form, through the profile picture
 * and the four-part personality test, to the congratulation screen, home and the profile, with a
 * StandIn server behind it. Each test signs up and logs in Ana, so only her token is stored, and
 * registers Paris with the NamedPlaces shadow so that the address field can suggest it. Helpers
 * fill in the form, supply a picture as if from the gallery or the camera, and answer the test
 * parts either by view ids (PARTS) or by the words on screen (INFP, ESTJ). Assertions then read
 * the letters AppController stored and the user the server kept.
 */
package com.elneno.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elneno.NamedPlaces;
import com.elneno.R;
import com.elneno.StandIn;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NamedPlaces.class)
public class NewProfileTest {
    /** A 1x1 PNG. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * For each test part (E/I, S/N, T/F, J/P): its first and second picture, its first and second choice and
     * that screen's next button, its four questions' first and second answers, and their next button. A first
     * answer counts for the part's first letter.
     */
    private static final int[][] PARTS = {
            {R.id.img_one, R.id.img_two, R.id.img_extroverted, R.id.img_introverted, R.id.btn_following_tendancy,
                    R.id.radio_btn_likepeace, R.id.radio_btn_liketoparty, R.id.radio_btn_beautonomous,
                    R.id.radio_btn_takeinitiatives, R.id.radio_btn_liketalking, R.id.radio_btn_speakfreely,
                    R.id.radio_btn_beingalone, R.id.radio_btn_starttheconversation, R.id.btn_following_q1},
            {R.id.img_preson_one, R.id.img_preson_two, R.id.img_realist, R.id.img_intuitive, R.id.btn_following_person,
                    R.id.radio_btn_judgeonideas, R.id.radio_btn_judgeonfacts, R.id.radio_btn_talkwith,
                    R.id.radio_btn_implesubjects, R.id.radio_btn_prefertodo, R.id.radio_btn_prefertorely,
                    R.id.radio_btn_togetlost, R.id.radio_btn_provenmethods, R.id.btn_following_q2},
            {R.id.img_react_one, R.id.img_react_two, R.id.img_throught, R.id.img_logic, R.id.btn_following_react,
                    R.id.radio_btn_gentleperson, R.id.radio_btn_frankperson, R.id.radio_btn_helpothers,
                    R.id.radio_btn_takelogical, R.id.radio_btn_preferpeace, R.id.radio_btn_thetruth,
                    R.id.radio_btn_difficulttoaccept, R.id.radio_btn_acceptcriticism, R.id.btn_following_q3},
            {R.id.img_self_one, R.id.img_self_two, R.id.img_methodical, R.id.img_flexible, R.id.btn_myself,
                    R.id.radio_btn_justintime, R.id.radio_btn_itinadvance, R.id.radio_btn_checkWhere,
                    R.id.radio_btn_carefullyplanning, R.id.radio_btn_haveasmany, R.id.radio_btn_beorganized,
                    R.id.radio_btn_timetofind, R.id.radio_btn_neverlose, R.id.btn_following_q4}};
    /**
     * Keys under which AppController holds each part's letter, in the order of PARTS; the tie test
     * reads them after each part.
     */
    private static final String[] LETTER_KEYS = {Constant.i_am_tendency, Constant.i_am_person,
            Constant.i_tend_to_react, Constant.i_organize};

    /**
     * Each part's answers by their words (a choice by its first line): the two pictures, the choice and the four
     * questions, as an introverted, intuitive, feeling and perceiving person, and as the opposite person.
     */
    private static final String[][] INFP = {
            {"A quiet walk alone in the forest", "A cosy evening with a book", "Introverted", "I like peace and quiet",
                    "I prefer to be autonomous and work on my own", "I like talking with the people I know well",
                    "I recharge by being alone"},
            {"An abstract painting", "A starry night sky", "Intuitive", "I judge on ideas and possibilities",
                    "I like to talk about theories and the future", "I prefer to do things in my own new way",
                    "I like to get lost in my imagination"},
            {"Two friends hugging", "A handwritten letter", "With my heart", "I am a gentle person",
                    "I decide by thinking of how it helps others", "I prefer peace to being right",
                    "I find criticism difficult to accept"},
            {"A backpack for a last-minute trip", "An open road with no map", "Flexible", "I get things done just in time",
                    "I go out and see where the day takes me", "I like to keep as many options open as possible",
                    "I often need time to find my things"}};
    /**
     * Entries are tapped by the text they contain, so each must appear on its screen, and each row
     * must keep the order byWords taps: two pictures, the choice, then four questions.
     */
    private static final String[][] ESTJ = {
            {"A crowded concert with friends", "A big birthday party", "Extroverted", "I like to party with lots of people",
                    "I like to take initiatives in a group", "I speak freely with anyone, even strangers",
                    "I am usually the one who starts the conversation"},
            {"A detailed city map", "A well-kept vegetable garden", "Realist", "I judge on facts and experience",
                    "I prefer simple, concrete subjects", "I prefer to rely on what has already worked",
                    "I trust proven methods"},
            {"A game of chess", "Charts and figures", "With logic", "I am a frank person", "I take the most logical decision",
                    "I tell the truth, even when it hurts", "I accept criticism easily"},
            {"A tidy desk and a planner", "A detailed to-do list", "Methodical", "I do things well in advance",
                    "I like carefully planning my day", "I like to be organized", "I never lose my things"}};

    /**
     * The server returned by cleanServer, kept to read back users and uploaded files.
     */
    private Server server;

    /** Signed in as SignInActivity leaves a new account: its token stored, no id yet. */
    @Before
    public void newAccount() {
        server = StandIn.cleanServer();
        signUp("Ana", "ana@mail.test");
        // Registers Paris with its coordinates, city and country; the words test expects these
        // values back on the server.
        NamedPlaces.put("Paris, France", 48.8566, 2.3522, "Paris", "France");
    }

    private static void signUp(String name, String email) {
        // Signs up with no token, then logs in and stores the returned token as AUTH_KEY; a second
        // call replaces the first account's token, which is how the words test switches to Bob.
        StandIn.call("", "signUp", "name", name, "email", email, "password", "secret1", "c_password", "secret1");
        AppController.getInstance().setString(Constant.AUTH_KEY, StandIn.call("", "login", "email", email,
                "password", "secret1").getAsJsonObject("success").get("token").getAsString());
    }

    /** The new-profile screen filled in (born 17/05/1990, Paris, a woman looking for men), on to the picture. */
    private static ProfilePictureActivity profilePicture() {
        NewProfileActivity profile = Robolectric.setupActivity(NewProfileActivity.class);
        // The date is set on the picker and confirmed with its positive button; May 17 1990
        // reaches the server as 1990-05-17, Calendar.MAY being month 4 counted from 0.
        profile.findViewById(R.id.tv_dateofbirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AutoCompleteTextView address = profile.findViewById(R.id.edit_search_address);
        // Typing starts the adapter's filtering; the wait lasts until at least one suggestion has
        // arrived.
        address.setText("par");
        ListAdapter suggestions = address.getAdapter();
        StandIn.idleUntil(() -> suggestions.getCount() > 0);
        // A tap on the first suggestion: the field shows it, then its listener hears of it.
        address.setText(String.valueOf(suggestions.getItem(0)), false);
        // A list holding the same adapter is passed as the parent the click listener gets, so
        // reading position 0 through it gives the first suggestion; the clicked view is null and
        // the id 0.
        ListView dropDown = new ListView(profile);
        dropDown.setAdapter(suggestions);
        address.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);

        // Female and looking for male reach the server as gender 2 and looking_for 1, as the words
        // test checks.
        profile.findViewById(R.id.rb_i_am_female).performClick();
        profile.findViewById(R.id.rb_looking_male).performClick();
        profile.findViewById(R.id.btn_next).performClick();
        return StandIn.follow(profile);
    }

    /** Picks the picture with the gallery (tv_gallery) or the camera (tv_camera), then goes on. */
    private static Activity pick(ProfilePictureActivity screen, int source) throws Exception {
        // img_pickup opens a dialog offering gallery and camera; the chosen entry starts a picking
        // request, which Robolectric records instead of running.
        screen.findViewById(R.id.img_pickup).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        // The camera writes to the file the request's FileProvider uri names; a gallery returns the picture's uri.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Example: for a camera request whose uri ends in some file name, the picture is written
        // under that name in the app's external Pictures folder.
        File file = output != null
                ? new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment())
                : new File(screen.getFilesDir(), "me.png");
        Files.write(file.toPath(), PICTURE);
        // A camera result carries no data because the file is already in place; a gallery result
        // carries the file's uri.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                output != null ? null : new Intent().setData(Uri.fromFile(file)));
        // With the picture set, take-the-test leads on to the be-honest screen that pick returns.
        screen.findViewById(R.id.btn_takethetest).performClick();
        return StandIn.follow(screen);
    }

    /**
     * Takes one test part from its first picture screen: for the two pictures, the choice and the four
     * questions in turn, 0 picks the first, 1 the second, -1 leaves the question unanswered. Returns the
     * questions' screen after its next button was tapped.
     */
    private static Activity part(Activity screen, int[] ids, int... picks) {
        // On each picture screen, ids[0] or ids[1] is tapped by pick, then the shared next button,
        // and the following screen is taken.
        for (int picture = 0; picture < 2; picture++) {
            screen.findViewById(ids[picks[picture]]).performClick();
            screen.findViewById(R.id.btn_next).performClick();
            screen = StandIn.follow(screen);
        }
        // The choice is ids[2] or ids[3], confirmed with that screen's own button ids[4].
        screen.findViewById(ids[2 + picks[2]]).performClick();
        screen.findViewById(ids[4]).performClick();
        screen = StandIn.follow(screen);
        for (int question = 0; question < 4; question++) {
            // Question q's answers sit at ids[5 + 2q] and ids[6 + 2q]; for example, the fourth
            // question (q = 3) with pick 0 taps ids[11]. A negative pick skips the tap and leaves
            // the question open.
            if (picks[3 + question] >= 0) {
                screen.findViewById(ids[5 + 2 * question + picks[3 + question]]).performClick();
            }
        }
        // ids[13] is tapped but not followed, so the caller can check a toast or take the next
        // screen.
        screen.findViewById(ids[13]).performClick();
        return screen;
    }

    /** Taps what shows these words: the view itself, or the picture under the caption. */
    private static void tap(Activity screen, String words) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the
        // words; the first one found is used.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        View target = found.get(0);
        ViewGroup frame = (ViewGroup) target.getParent();
        // A caption that is not clickable stands for the picture beside it: the loop walks its
        // parent's children from index 0, moving to each visible one, until the target is
        // clickable. Example: caption at 0, hidden view at 1, picture at 2; at child 0 the caption
        // stays, at child 1 nothing changes, at child 2 the picture becomes the target. With no
        // clickable visible sibling, getChildAt runs past the end and returns null, which throws.
        for (int child = 0; !target.isClickable(); child++) {
            target = frame.getChildAt(child).getVisibility() == View.VISIBLE ? frame.getChildAt(child) : target;
        }
        target.performClick();
    }

    /** Takes one test part from its first picture screen by its answers' words; returns its questions' screen. */
    private static Activity byWords(Activity screen, String[] answers) {
        // Answers 0 and 1 are the two pictures and answer 2 the choice, each followed by Next and
        // a new screen; answers 3 to 6 are the four questions, all on one screen.
        for (int answer = 0; answer < 7; answer++) {
            tap(screen, answers[answer]);
            if (answer < 3) {
                // Next is found by its label's text, so the label's view or a visible sibling of
                // it must be clickable.
                tap(screen, screen.getString(R.string.label_next));
                screen = StandIn.follow(screen);
            }
        }
        // The questions' Next is tapped but not followed; the caller either follows it or waits
        // for the congratulation screen after the last part.
        tap(screen, screen.getString(R.string.label_next));
        return screen;
    }

    /** The new profile with a gallery picture, through "be honest" to the first test part's first pictures. */
    private static Activity firstPictures() throws Exception {
        // Picks the picture from the gallery, then takes the be-honest screen's ready button to
        // the first part.
        Activity beHonest = pick(profilePicture(), R.id.tv_gallery);
        beHonest.findViewById(R.id.btn_readyfortest).performClick();
        return StandIn.follow(beHonest);
    }

    private static Activity congratulation(Activity lastQuestions) {
        // After the last part the next screen starts only later, so the test polls for the started
        // intent; peeking leaves that intent queued.
        StandIn.idleUntil(() -> shadowOf(lastQuestions).peekNextStartedActivity() != null);
        return StandIn.follow(lastQuestions);
    }

    @Test
    public void newProfilesAnsweredByTheWordsGetTheirTypeThroughToHomeAndTheProfile() throws Exception {
        // Runs Ana as INFP, then a freshly signed-up Bob as ESTJ; each index selects that person's
        // answers, type and expected about text.
        String[][][] persons = {INFP, ESTJ};
        String[] types = {"INFP", "ESTJ"};
        int[] abouts = {R.string.about_negocaitori2, R.string.about_gardian3};
        for (int person = 0; person < 2; person++) {
            if (person == 1) {
                // Bob's token replaces Ana's, so the second pass builds Bob's profile from the
                // start.
                signUp("Bob", "bob@mail.test");
            }
            Activity screen = firstPictures();
            for (int part = 0; part < 4; part++) {
                screen = byWords(screen, persons[person][part]);
                // Parts 0 to 2 have their next screen started at once; part 3 waits for the
                // congratulation screen.
                screen = part < 3 ? StandIn.follow(screen) : congratulation(screen);
            }

            JsonObject user = server.getUser(person == 0 ? "ana@mail.test" : "bob@mail.test");
            assertEquals(types[person], user.get("personality_type").getAsString());
            // The id stored in AppController must now match the server's, which newAccount left
            // unset.
            assertEquals(user.get("id").getAsString(), AppController.getInstance().getString(Constant.ID));
            // The form's values as stored: the date as year-month-day, gender 2, looking_for 1,
            // then the place's name, city, country and coordinates.
            assertEquals("1990-05-17 2 1 Paris, France Paris France 48.8566 2.3522", String.join(" ",
                    user.get("dob").getAsString(), user.get("gender").getAsString(), user.get("looking_for").getAsString(),
                    user.get("location").getAsString(), user.get("city").getAsString(), user.get("country").getAsString(),
                    user.get("latitude").getAsString(), user.get("longitude").getAsString()));
            String image = user.getAsJsonArray("images").get(0).getAsJsonObject().get("name").getAsString();
            // The image file under the server's upload folder must hold exactly the picked bytes.
            assertArrayEquals(PICTURE, Files.readAllBytes(server.getUploadDir().resolve(image)));

            // Go-home on the congratulation screen leads to MainActivity, whose profile button
            // opens the profile; the about text arrives later, hence the wait.
            screen.findViewById(R.id.btn_go_home).performClick();
            Activity home = StandIn.follow(screen);
            assertEquals(MainActivity.class, home.getClass());
            home.findViewById(R.id.btn_profile).performClick();
            TextView about = StandIn.follow(home).findViewById(R.id.tv_about_user);
            StandIn.idleUntil(() -> about.getText().length() > 0);
            assertEquals(home.getString(abouts[person]), about.getText().toString());
        }
    }

    @Test
    public void cameraPictureGoesOnToTheTest() throws Exception {
        Activity beHonest = pick(profilePicture(), R.id.tv_camera);
        // The be-honest screen receives the picture's path as its image_path extra, and that file
        // must hold the camera's bytes.
        File picture = new File(beHonest.getIntent().getStringExtra("image_path"));
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void cameraPictureTakenWhileTheScreenIsRecreatedGoesOnToTheTest() throws Exception {
        // A controller is built from the profile-picture screen's intent so that the screen can be
        // recreated in the middle of the flow.
        ActivityController<ProfilePictureActivity> screen =
                Robolectric.buildActivity(ProfilePictureActivity.class, profilePicture().getIntent()).setup();
        screen.get().findViewById(R.id.img_pickup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent request = shadowOf(screen.get()).getNextStartedActivity();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written where the camera request points before the screen is recreated.
        Files.write(new File(screen.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()).toPath(), PICTURE);
        // The system may drop the screen while the camera app is open; the result comes to its new instance.
        screen.recreate();
        // The result has no data, so the new instance can find the file only through what it kept
        // across recreation.
        shadowOf(screen.get()).receiveResult(request, Activity.RESULT_OK, null);
        screen.get().findViewById(R.id.btn_takethetest).performClick();
        Activity beHonest = StandIn.follow(screen.get());
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(beHonest.getIntent().getStringExtra("image_path")).toPath()));
    }

    @Test
    public void eachPartGivesItsSecondLetterOnATieAndItsFirstOnAMajorityOnceEveryQuestionIsAnswered() throws Exception {
        Activity screen = firstPictures();
        for (int part = 0; part < 4; part++) {
            // Pictures and the second choice: 2 against 1; answers 1 against 2 and the last one unanswered: 3 against
            // 3 (once all seven count the sum is odd, so a tie is only met before the last answer).
            screen = part(screen, PARTS[part], 0, 0, 1, 0, 1, 1, -1);
            // An open question keeps the screen in place: the toast asks for all answers and no
            // screen starts.
            assertEquals(screen.getString(R.string.Please_answer_all_the_questions), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            // The part's letter is stored already, though: on the 3 to 3 tie it is the second
            // letter, I, N, F or P.
            assertEquals("INFP".substring(part, part + 1), AppController.getInstance().getString(LETTER_KEYS[part]));

            // Answering the fourth question with its first answer (ids[11]) makes 4 against 3 for
            // the first letter, so the stored letter becomes E, S, T or J and Next now moves on.
            screen.findViewById(PARTS[part][11]).performClick();
            screen.findViewById(PARTS[part][13]).performClick();
            assertEquals("ESTJ".substring(part, part + 1), AppController.getInstance().getString(LETTER_KEYS[part]));
            screen = part < 3 ? StandIn.follow(screen) : congratulation(screen);
        }
        // The server's type is the four final letters, not the ones stored on the ties.
        assertEquals("ESTJ", server.getUser("ana@mail.test").get("personality_type").getAsString());
    }
}
