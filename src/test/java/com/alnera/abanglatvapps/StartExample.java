/*
 * Launches the app the way the launcher does and prints the channel names on each of the four
 * pages, with no assertions. It serves the stubs folder on loopback and points the list at
 * channels.json. It waits for the intent the splash screen starts, then builds AllChannel from
 * that intent.
 */
package com.alnera.abanglatvapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StaticFileServer;

/**
 * Starts the app as the launcher does, against the channel list in stubs/ served on loopback, and
 * prints the channels on each page. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        StaticFileServer server = new StaticFileServer(new File("stubs"));
        AppHarness.pointListAt(server.url("channels.json"));

        // The activity class comes from the package manager's launch intent, so the manifest
        // decides it; asSubclass throws if that class is not a SplashScreenActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alnera.abanglatvapps");
        final SplashScreenActivity splash = Robolectric.buildActivity(Class.forName(launch.getComponent()
                .getClassName()).asSubclass(SplashScreenActivity.class), launch).setup().get();
        final Intent[] next = new Intent[1];
        AppHarness.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        AllChannel channels = Robolectric.buildActivity(AllChannel.class, next[0]).setup().get();
        // Page i of AllChannel is printed under titles[i], so this order must match the page
        // order.
        int[] titles = {R.string.bangla, R.string.hindi, R.string.movie, R.string.sports};
        for (int i = 0; i < titles.length; i++) {
            ListView list = AppHarness.page(channels, i);
            System.out.println(channels.getString(titles[i]) + ":");
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                // A null convertView makes the adapter build a fresh row for every channel.
                TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.channel_name);
                System.out.println("  " + name.getText());
            }
        }
        server.stop();
    }
}
