/*
 * Robolectric tests that drive the launcher screen and check the intents it starts and the dialogs
 * it shows. Each test builds a fresh LauncherActivity through launcher() or click(), then performs
 * a click, a menu action, a permission result or a back press. The static helpers idle() and
 * press() are also used by the other activity tests. press() expects the latest dialog to be a
 * support AlertDialog. started() consumes one queued intent, so successive calls see successive
 * starts.
 */
package com.caldelia.textstickermaker.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.caldelia.textstickermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Prefix of the store-app link that the launcher builds; assertions append a package name to
     * it.
     */
    static final String MARKET = "market://details?id=";
    final Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        // Runs every task queued on the paused main looper, so posted UI work and dialog callbacks
        // have finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the latest (support) AlertDialog. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling after the click lets the button's listener effects, such as a started activity or
        // finish(), show up before the caller asserts.
        idle();
    }

    static Uri started(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next start; if nothing was started it returns null and getData() throws.
        return shadowOf(a).getNextStartedActivity().getData();
    }

    LauncherActivity launcher() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any click.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    LauncherActivity click(int id) {
        LauncherActivity a = launcher();
        // Clicking on a newly built activity means no intents from earlier clicks are waiting in
        // its queue.
        a.findViewById(id).performClick();
        return a;
    }

    /** The start (README) and job 1. */
    @Test
    public void startsFromLauncherIntent() throws Exception {
        // The entry activity is resolved from the MAIN/LAUNCHER intent through the package manager
        // instead of being named, so the manifest's declaration is what gets tested; get(0) throws
        // if nothing resolves.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        AppCompatActivity a = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        idle();
        assertEquals("Text Sticker Maker", a.getSupportActionBar().getTitle());
        // Each listed app icon must already have an animation attached once the screen has
        // started.
        for (int id : new int[]{R.id.imgApp0, R.id.imgApp1, R.id.imgApp2, R.id.imgApp4, R.id.imgApp5}) {
            assertNotNull(a.findViewById(id).getAnimation());
        }
        assertEquals(View.GONE, a.findViewById(R.id.banner_container).getVisibility());
        // The update menu item opens the store page for this app's own package.
        shadowOf(a).clickMenuItem(R.id.menuCheckForUpdate);
        assertEquals(MARKET + "com.caldelia.textstickermaker", started(a).toString());
    }

    @Test
    public void shareSendsStoreLink() {
        // Share starts a chooser, and the SEND intent it wraps is carried in EXTRA_INTENT.
        Intent chooser = shadowOf(click(R.id.ivShare)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // endsWith accepts any message text placed before the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.caldelia.textstickermaker"));
    }

    /** Rate opens the market page, or the web page when no store app answers; an app icon its own page. */
    @Test
    public void rateAndAppIconsOpenStorePages() {
        assertEquals(MARKET + "com.caldelia.textstickermaker", started(click(R.id.ivRate)).toString());
        assertEquals(MARKET + "com.wr.agecalculator", started(click(R.id.imgApp5)).toString());
        String web = "http://play.google.com/store/apps/details?id=com.caldelia.textstickermaker";
        // With checkActivities(true) the shadow refuses to start intents that nothing resolves.
        // The market link is left unresolved and only the web URI is registered, so Rate falls
        // back to the http page. The earlier Rate click worked because, without this setting, any
        // intent is started.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        assertEquals(web, started(click(R.id.ivRate)).toString());
    }

    @Test
    public void addStickersWithAndWithoutPermission() {
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        LauncherActivity a = click(R.id.ivAddStickers);
        // Without the storage permission, the click requests it instead of opening MainActivity.
        assertEquals(perm, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // A denial delivered by hand makes the activity show a dialog; its positive button opens
        // this app's system settings page.
        a.onRequestPermissionsResult(123, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.caldelia.textstickermaker", settings.getDataString());
        // The grant is also recorded in the shadow application, so a later permission check inside
        // the activity sees it.
        shadowOf(app).grantPermissions(perm);
        a.onRequestPermissionsResult(123, new String[]{perm}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With the permission already held, the click goes straight to MainActivity and finishes
        // the launcher.
        a = click(R.id.ivAddStickers);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitDialogButtons() {
        LauncherActivity a = launcher();
        // Every back press shows the exit dialog. Neutral dismisses it and keeps the activity,
        // negative opens this app's store page, and positive finishes the activity.
        a.onBackPressed();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MARKET + "com.caldelia.textstickermaker", started(a).toString());
        a.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
