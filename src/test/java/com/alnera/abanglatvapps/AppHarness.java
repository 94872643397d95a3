/*
 * Static helpers shared by the Robolectric tests. They cover waits that drive the main looper,
 * dialog clicks, a file server over a folder, and channel maps in the app's key layout. They also
 * cover the path from a channel's format and link through MyApplication.videoClasscall to a
 * started player screen. page relies on FragmentPagerAdapter's fragment tags and on LISTS
 * following AllChannel's page order.
 */
package com.alnera.abanglatvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alnera.sqldb.PMSharedPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.StaticFileServer;

/** What the tests and the start example share. */
public final class AppHarness {
    /**
     * Only static helpers; no instances.
     */
    private AppHarness() {
    }

    /** Runs the main looper until done holds, while background work goes on. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A ten-second limit, checked every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test with "timed out" instead of letting it hang.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs what background work posted to the main looper, such as an AsyncTask's
            // onPostExecute; otherwise those tasks would wait and done would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses OK on the latest alert dialog and lets its work run; returns the dialog. */
    public static AlertDialog clickOk() {
        // The latest dialog created by any code, not only by the screen under test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the click, such as finishing an activity, has run before the dialog is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Serves a folder that holds one file with the given body. */
    static StaticFileServer serve(File folder, String name, String body) throws Exception {
        // An existing file of that name is overwritten.
        Files.write(new File(folder, name).toPath(), body.getBytes("UTF-8"));
        return new StaticFileServer(folder);
    }

    /** Points the app at a channel list, as MyApplication does with its own address. */
    static void pointListAt(String url) throws Exception {
        // The address is URL-encoded before it is stored under "matalica", so the stored value
        // differs from the string passed in.
        PMSharedPrefUtil.setSetting(RuntimeEnvironment.getApplication(), "matalica", URLEncoder.encode(url, "UTF-8"));
    }

    /**
     * Same order as AllChannel's pages: bangla, hindi, movie, sports.
     */
    private static final int[] LISTS = {R.id.bamglaList, R.id.hindiList, R.id.moviesList, R.id.sportsList};

    /** The channel list of page i of AllChannel, once the pager has shown it. */
    static ListView page(FragmentActivity activity, int i) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i);
        // Lets the pager create and attach the fragment for page i, so its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each fragment with "android:switcher:", the pager's id and the
        // item id, which is the position by default.
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView().findViewById(LISTS[i]);
    }

    static HashMap<String, String> channel(String formate, String category, String name, String link) {
        // Holds the keys the app reads from a channel: "formate", "category", "channel_name",
        // "stream_name", "state", "channel_link" and "image". The image address is left empty, and
        // tests set it when they need one.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("formate", formate);
        map.put("category", category);
        map.put("channel_name", name);
        map.put("stream_name", name);
        // Stored as the string "false", which the tap hands on in the intent's "state" extra.
        map.put("state", "false");
        map.put("channel_link", link);
        map.put("image", "");
        return map;
    }

    /** The intent that a tap on the channel list starts, as AllChannel's pages hand it on. */
    static Intent handOn(String formate, String link) {
        // A one-channel list, so index 0 below picks it.
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        data.add(channel(formate, "Bangla", "Channel One", link));
        // A fresh AllChannel acts as the launching activity; its shadow records the intent that
        // videoClasscall starts.
        AllChannel from = Robolectric.buildActivity(AllChannel.class).setup().get();
        ((MyApplication) from.getApplication()).videoClasscall(formate, 0, from, data);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the player screen that the system resolves the channel's intent to. */
    static <T extends Activity> T play(Class<T> screen, String formate, String link) {
        Intent intent = handOn(formate, link);
        // Resolved through the manifest, so the test fails if the intent would open another
        // screen.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // Built with the intent, so the screen reads the channel's extras as it would when started
        // by the app.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
