/*
 * Checks two screens that are set up directly with Robolectric: the package chooser and the
 * change-password form. The package test reads the drawable each option's background was made from
 * to see which option is marked. The password test fills the form, taps update and reads the error
 * text set on one field.
 */
package com.elneno.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.elneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    private static int backgroundOf(View view) {
        // Robolectric's shadow keeps the resource id a drawable was created from, so borders are
        // compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void packagesShowTheirPagesAndMarkTheChosenOne() {
        PackageActivity activity = Robolectric.setupActivity(PackageActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager has one page per entry of title_array.
        assertEquals(activity.getResources().getStringArray(R.array.title_array).length, pager.getAdapter().getCount());

        // A tapped option gets the purple border and the others the white one. The second tap
        // shows the mark moving off the previous choice.
        activity.findViewById(R.id.relative_sixmonth).performClick();
        assertEquals(R.drawable.package_border_purple, backgroundOf(activity.findViewById(R.id.relative_sixmonth)));
        assertEquals(R.drawable.package_border_white, backgroundOf(activity.findViewById(R.id.relative_twelvemonth)));

        activity.findViewById(R.id.relative_onemonth).performClick();
        assertEquals(R.drawable.package_border_purple, backgroundOf(activity.findViewById(R.id.relative_onemonth)));
        assertEquals(R.drawable.package_border_white, backgroundOf(activity.findViewById(R.id.relative_sixmonth)));
    }

    private static String errorAfter(NewPasswordActivity activity, String old, String password, String confirm, int field) {
        ((EditText) activity.findViewById(R.id.edit_oldpassword)).setText(old);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edit_confirmpassword)).setText(confirm);
        activity.findViewById(R.id.btn_update).performClick();
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        // Returns null when the field has no error, which tells a passing field apart from one
        // with an error.
        return error == null ? null : error.toString();
    }

    @Test
    public void changePasswordRefusesBadNewPasswordsBeforeAnyCall() {
        NewPasswordActivity activity = Robolectric.setupActivity(NewPasswordActivity.class);
        // Runs in order: an empty new password, then a five-character one, then a confirmation
        // that differs, with the same old password each time.
        assertEquals(activity.getString(R.string.new_password),
                errorAfter(activity, "secret1", "", "", R.id.edit_password));
        assertEquals(activity.getString(R.string.password_length),
                errorAfter(activity, "secret1", "abc12", "abc12", R.id.edit_password));
        assertEquals(activity.getString(R.string.password_not_match),
                errorAfter(activity, "secret1", "secret2", "secret3", R.id.edit_confirmpassword));
        // None of the three refused tries may have shown any dialog, such as a progress dialog for
        // a request.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
