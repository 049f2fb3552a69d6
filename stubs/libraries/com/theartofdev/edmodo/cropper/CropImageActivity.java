/*
 * Stand-in for the Android-Image-Cropper library, which no registry serves: the crop screen
 * that CropImage.activity(uri).start(activity) opens. Written for Elneno; this is not the real
 * library. It shows nothing and crops nothing: it returns the image's uri unchanged with
 * RESULT_OK (or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with an error when it got no uri) and
 * finishes. It has to be declared in the app's manifest.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        Intent result = new Intent();
        if (source != null) {
            result.putExtra(CropImage.EXTRA_RESULT_URI, source);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, new IllegalArgumentException("no image uri to crop"));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
