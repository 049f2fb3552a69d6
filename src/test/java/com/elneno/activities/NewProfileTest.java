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
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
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
    private static final String[] LETTER_KEYS = {Constant.i_am_tendency, Constant.i_am_person,
            Constant.i_tend_to_react, Constant.i_organize};

    private Server server;

    /** Signed in as SignInActivity leaves a new account: its token stored, no id yet. */
    @Before
    public void newAccount() {
        server = StandIn.cleanServer();
        StandIn.call("", "signUp", "name", "Ana", "email", "ana@mail.test", "password", "secret1", "c_password", "secret1");
        AppController.getInstance().setString(Constant.AUTH_KEY, StandIn.call("", "login", "email", "ana@mail.test",
                "password", "secret1").getAsJsonObject("success").get("token").getAsString());
        NamedPlaces.put("Paris, France", 48.8566, 2.3522, "Paris", "France");
    }

    /** The new-profile screen filled in (born 17/05/1990, Paris, a woman looking for men), on to the picture. */
    private static ProfilePictureActivity profilePicture() {
        NewProfileActivity profile = Robolectric.setupActivity(NewProfileActivity.class);
        profile.findViewById(R.id.tv_dateofbirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AutoCompleteTextView address = profile.findViewById(R.id.edit_search_address);
        address.setText("par");
        ListAdapter suggestions = address.getAdapter();
        StandIn.idleUntil(() -> suggestions.getCount() > 0);
        // A tap on the first suggestion: the field shows it, then its listener hears of it.
        address.setText(String.valueOf(suggestions.getItem(0)), false);
        ListView dropDown = new ListView(profile);
        dropDown.setAdapter(suggestions);
        address.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);

        profile.findViewById(R.id.rb_i_am_female).performClick();
        profile.findViewById(R.id.rb_looking_male).performClick();
        profile.findViewById(R.id.btn_next).performClick();
        return StandIn.follow(profile);
    }

    /** Picks the picture with the gallery (tv_gallery) or the camera (tv_camera), then goes on. */
    private static Activity pick(ProfilePictureActivity screen, int source) throws Exception {
        screen.findViewById(R.id.img_pickup).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        // The camera writes to the file the request's FileProvider uri names; a gallery returns the picture's uri.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = output != null
                ? new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment())
                : new File(screen.getFilesDir(), "me.png");
        Files.write(file.toPath(), PICTURE);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                output != null ? null : new Intent().setData(Uri.fromFile(file)));
        screen.findViewById(R.id.btn_takethetest).performClick();
        return StandIn.follow(screen);
    }

    /**
     * Takes one test part from its first picture screen: for the two pictures, the choice and the four
     * questions in turn, 0 picks the first, 1 the second, -1 leaves the question unanswered. Returns the
     * questions' screen after its next button was tapped.
     */
    private static Activity part(Activity screen, int[] ids, int... picks) {
        for (int picture = 0; picture < 2; picture++) {
            screen.findViewById(ids[picks[picture]]).performClick();
            screen.findViewById(R.id.btn_next).performClick();
            screen = StandIn.follow(screen);
        }
        screen.findViewById(ids[2 + picks[2]]).performClick();
        screen.findViewById(ids[4]).performClick();
        screen = StandIn.follow(screen);
        for (int question = 0; question < 4; question++) {
            if (picks[3 + question] >= 0) {
                screen.findViewById(ids[5 + 2 * question + picks[3 + question]]).performClick();
            }
        }
        screen.findViewById(ids[13]).performClick();
        return screen;
    }

    /** The new profile with a gallery picture, through "be honest" to the first test part's first pictures. */
    private static Activity firstPictures() throws Exception {
        Activity beHonest = pick(profilePicture(), R.id.tv_gallery);
        beHonest.findViewById(R.id.btn_readyfortest).performClick();
        return StandIn.follow(beHonest);
    }

    private static Activity congratulation(Activity lastQuestions) {
        StandIn.idleUntil(() -> shadowOf(lastQuestions).peekNextStartedActivity() != null);
        return StandIn.follow(lastQuestions);
    }

    @Test
    public void newProfileWithAGalleryPictureThroughTheTestToHome() throws Exception {
        Activity screen = firstPictures();
        for (int part = 0; part < 4; part++) {
            int side = part % 2;
            screen = part(screen, PARTS[part], side, side, side, side, side, side, side);
            screen = part < 3 ? StandIn.follow(screen) : congratulation(screen);
        }

        JsonObject user = server.getUser("ana@mail.test");
        assertEquals("ENTP", user.get("personality_type").getAsString());
        assertEquals(user.get("id").getAsString(), AppController.getInstance().getString(Constant.ID));
        assertEquals("ENTP", AppController.getInstance().getString(Constant.PERSONALITY_TYPE));
        assertEquals("1990-05-17 2 1 Paris, France Paris France 48.8566 2.3522", String.join(" ",
                user.get("dob").getAsString(), user.get("gender").getAsString(), user.get("looking_for").getAsString(),
                user.get("location").getAsString(), user.get("city").getAsString(), user.get("country").getAsString(),
                user.get("latitude").getAsString(), user.get("longitude").getAsString()));
        String image = user.getAsJsonArray("images").get(0).getAsJsonObject().get("name").getAsString();
        assertArrayEquals(PICTURE, Files.readAllBytes(server.getUploadDir().resolve(image)));

        screen.findViewById(R.id.btn_go_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class, StandIn.launch().getClass());
    }

    @Test
    public void cameraPictureGoesOnToTheTest() throws Exception {
        Activity beHonest = pick(profilePicture(), R.id.tv_camera);
        File picture = new File(beHonest.getIntent().getStringExtra("image_path"));
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void eachPartGivesItsSecondLetterOnATieAndItsFirstOnAMajorityOnceEveryQuestionIsAnswered() throws Exception {
        Activity screen = firstPictures();
        for (int part = 0; part < 4; part++) {
            // Pictures and the second choice: 2 against 1; answers 1 against 2 and the last one unanswered: 3 against
            // 3 (once all seven count the sum is odd, so a tie is only met before the last answer).
            screen = part(screen, PARTS[part], 0, 0, 1, 0, 1, 1, -1);
            assertEquals(screen.getString(R.string.Please_answer_all_the_questions), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals("INFP".substring(part, part + 1), AppController.getInstance().getString(LETTER_KEYS[part]));

            screen.findViewById(PARTS[part][11]).performClick();
            screen.findViewById(PARTS[part][13]).performClick();
            assertEquals("ESTJ".substring(part, part + 1), AppController.getInstance().getString(LETTER_KEYS[part]));
            screen = part < 3 ? StandIn.follow(screen) : congratulation(screen);
        }
        assertEquals("ESTJ", server.getUser("ana@mail.test").get("personality_type").getAsString());
    }
}
