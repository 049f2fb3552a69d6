/*
 * Shows a full-screen splash image with a zoom animation, makes sure the app's permissions are
 * granted, and then routes to the first real screen. On Android M and later, control runs from
 * requestAppPermissions, through the system prompt and onRequestPermissionsResult, to
 * onPermissionsGranted. On older versions it goes straight to onPermissionsGranted.
 * onPermissionsGranted starts a 3000 ms timer, and when it fires GoToLoginOrHome picks the next
 * screen and finishes the splash. While any permission stays denied, the timer never starts and
 * the splash stays up with a GRANT snackbar.
 */
package com.elneno.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneno.R;
import com.elneno.retrofit.Constant;
import com.elneno.utils.AppController;

public class SplashActivity extends AppCompatActivity {
    /**
     * Ties each permission request to its result in onRequestPermissionsResult, and is passed on
     * to onPermissionsGranted.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * The delay, in milliseconds, between permissions being settled and leaving the splash.
     */
    private static int SPLASH_TIME_OUT = 3000;
    ImageView img_splash;
    Animation animation;
    SplashActivity context;
    /**
     * Maps a permission request code to the string resource id of its message. It is written when
     * a request is made and again when a request is denied.
     */
    private SparseIntArray mErrorString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses to change window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context = this;
        mErrorString = new SparseIntArray();
        img_splash = findViewById(R.id.img_splash);
        animation = AnimationUtils.loadAnimation(context, R.anim.splash_zoom_in);
        img_splash.setAnimation(animation);
        // An empty builder enables no checks, so this replaces any active VM policy with one that
        // reports nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestAppPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    R.string.permission, REQUEST_PERMISSIONS);
        } else {
            onPermissionsGranted(REQUEST_PERMISSIONS);
        }
    }

    public void requestAppPermissions(final String[] requestedPermissions,
                                      final int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if every
        // permission is granted. For example, with six permissions and two denied, the sum is -2.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck
                    + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission);
        }
        // If anything is missing, the request is made directly, or from a snackbar's GRANT action
        // when any permission should first show a rationale.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                final Snackbar snackbar = Snackbar.make(
                        findViewById(android.R.id.content), stringId,
                        Snackbar.LENGTH_INDEFINITE);
                TextView mainTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                mainTextView.setTextColor(Color.WHITE);
                snackbar.setAction("GRANT", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                requestedPermissions, requestCode);
                    }
                })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions,
                        requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        // Sums the results the same way as requestAppPermissions, where 0 means all were granted.
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        // The length check is needed because an interrupted prompt returns empty results, which
        // also sum to 0.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            mErrorString.put(requestCode, R.string.permission);
            boolean shouldShowRequestPermissionRationale = false;
            // Re-checks each permission's current state and notes whether any of them should show
            // a rationale.
            for (String permission : permissions) {
                permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
                shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                permission);
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // A request the person answered is asked again only from GRANT: after "don't ask
                // again" there is no rationale, and a new request would be refused at once, again
                // and again.
                if (shouldShowRequestPermissionRationale || grantResults.length > 0) {
                    final Snackbar snackbar = Snackbar.make(
                            findViewById(android.R.id.content), R.string.permission,
                            Snackbar.LENGTH_INDEFINITE);
                    TextView mainTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(Color.WHITE);
                    snackbar.setAction("GRANT", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(SplashActivity.this, permissions,
                                    requestCode);
                        }
                    }).show();
                } else {
                    // Reached only when the results came back empty and no rationale applies, so
                    // the request is simply repeated.
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
            } else {
                onPermissionsGranted(requestCode);
            }
        }
    }

    private void onPermissionsGranted(final int requestCode) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        startTimer();
    }

    private void startTimer() {
        // Created on the main thread, so the Runnable also runs on the main thread once
        // SPLASH_TIME_OUT has passed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GoToLoginOrHome();
            }
        }, SPLASH_TIME_OUT);
    }

    private void GoToLoginOrHome() {
        // An empty stored Constant.ID routes to WelcomeActivity, and any other value routes to
        // MainActivity. Both clear the task.
        if (AppController.getInstance().getString(Constant.ID).equals("")) {
            Intent i = new Intent(SplashActivity.this, WelcomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // An enter animation of 0 means the next screen appears without one, while the splash
        // fades out. finish removes the splash from the back stack.
        overridePendingTransition(0, R.anim.splash_faidout);
        finish();
    }
}
