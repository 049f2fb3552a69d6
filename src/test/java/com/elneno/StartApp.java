/*
 * Runs the app from its first screen under Robolectric with native graphics. It uses the server
 * named by the elneno.server system property when that server responds, and otherwise the one
 * StandIn.server() provides. StandIn.launch() returns the activity reached. Its decor view is
 * drawn into a bitmap and written as a PNG under target, and the server, the screen's class and
 * the file path are printed.
 */
package com.elneno;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's start (run by name, see README): the stand-in server unless one answers at elneno.server,
 * then SplashActivity as a person would meet it; prints the screen reached and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class StartApp {

    /**
     * Probes the TermsCondition endpoint. Any positive HTTP status counts as answering, error
     * statuses included. A refused or timed-out connection or a malformed URL throws and gives
     * false, and getResponseCode's -1 for a reply that is not valid HTTP also gives false.
     */
    private static boolean answers(String server) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/elneno/public/api/TermsCondition").openConnection();
            // Only the connect wait is bounded to two seconds; the read timeout keeps its default.
            connection.setConnectTimeout(2000);
            return connection.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void start() throws Exception {
        String server = System.getProperty("elneno.server");
        if (server == null || !answers(server)) {
            // The unreachable address is removed before StandIn.server() runs, so it cannot remain
            // as the property printed and used afterwards.
            System.clearProperty("elneno.server");
            StandIn.server();
        }
        System.out.println("Server: " + System.getProperty("elneno.server"));
        Activity screen = StandIn.launch();
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so a target directory must
        // exist there or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Picture of it: " + png.getAbsolutePath());
    }
}
