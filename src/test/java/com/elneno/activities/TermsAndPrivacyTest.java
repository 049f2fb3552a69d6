/*
 * Checks the terms of service and privacy policy pages against a server emptied before each test.
 * The pages are reached from sign-up after a language is chosen at launch. Each page's text is
 * compared with the server's HTML for the same path and language, rendered to plain text. A
 * further test leaves both pages before their reply can arrive. It checks that their progress
 * dialog closes and that nothing is written or toasted afterwards.
 */
package com.elneno.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.widget.TextView;

import com.elneno.R;
import com.elneno.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyTest {

    @Before
    public void server() {
        StandIn.cleanServer();
    }

    /** From the start, through the language screen (choosing the language button given) and sign in, to sign up. */
    private static Activity signUpAfterChoosing(int languageButton) {
        Activity welcome = StandIn.launch();
        welcome.findViewById(languageButton).performClick();
        welcome.findViewById(R.id.btn_start).performClick();
        Activity signIn = StandIn.follow(welcome);
        signIn.findViewById(R.id.tv_signup).performClick();
        return StandIn.follow(signIn);
    }

    private static String shown(Activity signUp, int link, int text) {
        signUp.findViewById(link).performClick();
        Activity page = StandIn.follow(signUp);
        TextView view = page.findViewById(text);
        // The page's text comes with the reply, so the wait ends once the field is non-empty.
        StandIn.idleUntil(() -> view.getText().length() > 0);
        return view.getText().toString();
    }

    private static String served(String path, String language) {
        // The first entry of success holds one content field per language, such as content_en or
        // content_fr. Html.fromHtml turns that HTML into the plain text a TextView shows.
        String html = StandIn.call("", path).getAsJsonArray("success").get(0).getAsJsonObject()
                .get("content_" + language).getAsString();
        return Html.fromHtml(html).toString();
    }

    @Test
    public void termsAndPrivacyReadInEnglish() {
        Activity signUp = signUpAfterChoosing(R.id.btn_english);
        assertEquals(served("TermsCondition", "en"), shown(signUp, R.id.tv_termof, R.id.tv_termofservices));
        // The privacy link and the privacy text share the id tv_privacypolicy, and each is looked
        // up on its own screen.
        assertEquals(served("privacyPolicy", "en"), shown(signUp, R.id.tv_privacypolicy, R.id.tv_privacypolicy));
    }

    @Test
    public void pagesLeftBeforeTheirTextComesStopTheirRequestAndCloseTheirDialog() {
        int[] texts = {R.id.tv_termofservices, R.id.tv_privacypolicy};
        Class<?>[] pages = {TermsofServicesActivity.class, PrivacyPolicyActivity.class};
        for (int page = 0; page < 2; page++) {
            // Shown but not yet idled, so the reply can't have come; then left (back, or turned and made again).
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(pages[page].asSubclass(Activity.class)).create().start().resume();
            // Right after resume, the latest dialog is the page's progress dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            TextView text = screen.get().findViewById(texts[page]);
            screen.pause().stop().destroy();
            assertFalse(progress.isShowing());
            // Idles for a full second of wall time so a late reply or failure can be delivered.
            // The text must stay empty and no toast may appear.
            long end = System.currentTimeMillis() + 1000;
            StandIn.idleUntil(() -> System.currentTimeMillis() > end);
            assertEquals("", text.getText().toString());
            assertNull(ShadowToast.getLatestToast());
        }
    }

    @Test
    public void frenchChosenSwitchesTheStringsAndTheTerms() {
        Activity signUp = signUpAfterChoosing(R.id.btn_franch);
        // The button label shows the French strings already apply on sign-up, before either page
        // is opened.
        assertEquals("S'inscrire", ((TextView) signUp.findViewById(R.id.btn_register)).getText().toString());
        assertEquals(served("TermsCondition", "fr"), shown(signUp, R.id.tv_termof, R.id.tv_termofservices));
        assertEquals(served("privacyPolicy", "fr"), shown(signUp, R.id.tv_privacypolicy, R.id.tv_privacypolicy));
    }
}
