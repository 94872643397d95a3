/*
 * Tests the version helper against a bare Activity: reading an installed package's version,
 * downloading and installing a newer APK from a loopback server, a download that fails, and the
 * uninstall prompt. The install intents land on the Activity, where its shadow reads them.
 */
package com.alnera.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alnera.abanglatvapps.AppHarness;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.StaticFileServer;

@RunWith(RobolectricTestRunner.class)
public class versionTest {
    private static final String PACKAGE = "com.alnera.abanglatvapps";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private version version;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // tv.apk is the name the download is saved under, as the install test checks in the
        // download folder.
        version = new version("tv.apk", "TV", "package:" + PACKAGE, activity);
    }

    @Test
    public void givesTheVersionOfAnInstalledPackage() {
        // Under Robolectric the app's own package reports version 1; an absent package gives an
        // empty string.
        assertEquals("1", version.getInstallPackageVersionInfo(PACKAGE));
        assertEquals("", version.getInstallPackageVersionInfo("com.example.absent"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        // Any bytes will do; they are only compared byte for byte with the saved file.
        byte[] apk = {'P', 'K', 3, 4, 1, 2, 3};
        Files.write(new File(folder.getRoot(), "tv.apk").toPath(), apk);
        StaticFileServer server = new StaticFileServer(folder.getRoot());
        try {
            // 2 is above the installed 1, so a download starts.
            version.dataSetVersion(2, server.url("tv.apk"));
            assertTrue(version.checkInstalledApp(PACKAGE));
            final Intent[] install = new Intent[1];
            // The download finishes asynchronously, so the looper is idled until the install
            // intent appears.
            AppHarness.idleUntil(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
            File file = new File(Environment.getExternalStorageDirectory() + "/download/tv.apk");
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals(file.getPath(), install[0].getData().getPath());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedDownloadIsNotInstalled() throws Exception {
        // The folder is left empty, so tv.apk cannot be fetched.
        StaticFileServer server = new StaticFileServer(folder.getRoot());
        try {
            version.dataSetVersion(2, server.url("tv.apk"));
            assertTrue(version.checkInstalledApp(PACKAGE));
            // Once the progress dialog closes the attempt is over, and no install intent may have
            // been started.
            AppHarness.idleUntil(() -> !version.pDialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theUninstallPromptAsksToDeleteThePackage() {
        // Once OK is pressed, the prompt starts ACTION_DELETE with the same package URI it was
        // given.
        assertTrue(version.UnInstallApplication("package:" + PACKAGE));
        AppHarness.clickOk();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PACKAGE, delete.getDataString());
    }
}
