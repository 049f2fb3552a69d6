/*
 * Stand-in for the Android-Image-Cropper library, which no registry serves: the entry point
 * that starts the crop screen and reads its result. Written for Elneno from its caller
 * (ChatActivity); this is not the real library.
 * The stand-in does not crop: CropImageActivity hands back the picked image's uri unchanged,
 * so the builder's options are accepted and ignored.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code of the crop screen, as given to startActivityForResult. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 6201;
    /** Result code of the crop screen when it failed; the error is in the ActivityResult. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 6202;

    static final String EXTRA_SOURCE_URI = "com.theartofdev.edmodo.cropper.SOURCE_URI";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "com.theartofdev.edmodo.cropper.RESULT_ERROR";

    private CropImage() {
    }

    /** A builder for the crop screen of this image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result from the data intent of onActivityResult, or null if none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR);
        return new ActivityResult(uri, error);
    }

    public static final class ActivityBuilder {
        private final Uri source;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            return this;
        }

        /**
         * Starts CropImageActivity for a result with CROP_IMAGE_ACTIVITY_REQUEST_CODE. Safe to call
         * off the main thread (the app calls it from an AsyncTask): the start runs on the UI thread.
         */
        public void start(final Activity activity) {
            final Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            });
        }
    }

    /** What the crop screen returned: the image's uri, or the error when it failed. */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
