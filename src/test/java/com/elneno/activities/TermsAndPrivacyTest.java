package com.elneno.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import com.elneno.R;
import com.elneno.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        StandIn.idleUntil(() -> view.getText().length() > 0);
        return view.getText().toString();
    }

    private static String served(String path, String language) {
        String html = StandIn.call("", path).getAsJsonArray("success").get(0).getAsJsonObject()
                .get("content_" + language).getAsString();
        return Html.fromHtml(html).toString();
    }

    @Test
    public void termsAndPrivacyReadInEnglish() {
        Activity signUp = signUpAfterChoosing(R.id.btn_english);
        assertEquals(served("TermsCondition", "en"), shown(signUp, R.id.tv_termof, R.id.tv_termofservices));
        assertEquals(served("privacyPolicy", "en"), shown(signUp, R.id.tv_privacypolicy, R.id.tv_privacypolicy));
    }

    @Test
    public void frenchChosenSwitchesTheStringsAndTheTerms() {
        Activity signUp = signUpAfterChoosing(R.id.btn_franch);
        assertEquals("S'inscrire", ((TextView) signUp.findViewById(R.id.btn_register)).getText().toString());
        assertEquals(served("TermsCondition", "fr"), shown(signUp, R.id.tv_termof, R.id.tv_termofservices));
        assertEquals(served("privacyPolicy", "fr"), shown(signUp, R.id.tv_privacypolicy, R.id.tv_privacypolicy));
    }
}
