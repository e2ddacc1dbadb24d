/*
 * Robolectric tests for the mine page, the fourth tab of the main screen, and for the screens and
 * jobs it reaches: what each row starts, night mode, feedback chat, About, cache clearing, bitmap
 * saving, the server's promotion dialog, the web page, and the update offer. openMine builds
 * MainActivity and switches its pager to index 3. mine(), click() and started() then work through
 * the shared field main, so one of the tests' builders must have set it first. Night mode and the
 * bookserver.version_code property are process-wide, so dayMode resets both after each test.
 */
package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.leancloud.chatkit.utils.LCIMConstants;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.wellenix.bookread.utils.BitmapUtils;
import com.wellenix.bookread.utils.FileUtils;
import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.activity.AboutActivity;
import com.wellenix.bookread.ui.activity.BrowseRecordActivity;
import com.wellenix.bookread.ui.activity.LCIMConversationActivity;
import com.wellenix.bookread.ui.activity.URLActivity;
import com.wellenix.bookread.ui.fragment.MineFragment;
import com.wellenix.bookread.utils.PreferenceUtils;
import com.wellenix.bookread.utils.UpdateDialog;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and the app-wide jobs of issue 9, from the main screen on the book server. */
public class MineTest extends AppTest {
    /**
     * Controller of the MainActivity under test. It is reassigned by openMine, offeredUpdate and
     * the no-update test, and read by every helper that touches the main screen.
     */
    private ActivityController<MainActivity> main;

    /**
     * Runs after every test. The AppCompat default night mode and ReadState's flag outlive a
     * single activity, so a test that turns night on would otherwise start the next test in night
     * mode. Clearing the version code property stops later MainActivity starts from being offered
     * an update.
     */
    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ReadState.setNightMode(false);
        System.clearProperty("bookserver.version_code");
    }

    /** Starts the main screen and shows its last tab, the mine page. */
    private MineFragment openMine() {
        // setup() drives the activity through create, start and resume, so its fragments exist
        // before the pager is moved.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.tab_vp)).setCurrentItem(3);
        idleUntil(() -> true);
        // Going through mine() guarantees that the fragment returned already has a view.
        return mine();
    }

    private MineFragment mine() {
        // The fragment is looked up again on every call rather than cached. After a night-mode
        // recreation the old instance no longer has a view, and only a MineFragment with a
        // non-null view counts.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment && f.getView() != null) return (MineFragment) f;
        }
        // Fails the test with a clear message instead of handing a null back to the caller.
        throw new AssertionError("no mine page");
    }

    private void click(int id) {
        mine().getView().findViewById(id).performClick();
        idleUntil(() -> true);
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started intents in order and return null when none is left.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void guestIdIsMadeOnceAndKept() {
        String shown = ((TextView) openMine().getView().findViewById(R.id.tv_login)).getText().toString();
        // Only a fixed prefix followed by one or more digits passes.
        assertTrue(shown, shown.matches("游客ID:\\d+"));
        // The second openMine builds a fresh MainActivity. An equal label therefore means the
        // guest id was stored and reused, not generated again.
        assertEquals(shown, ((TextView) openMine().getView().findViewById(R.id.tv_login)).getText().toString());
    }

    @Test
    public void rowsOpenWhatTheyName() {
        openMine();
        click(R.id.browse_record);
        // Each intent is checked before the next click, because started() pops the intents in
        // order.
        assertEquals(BrowseRecordActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.mine_app_about);
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void nightModeByRowAndBySwitchTurnsTheAppAndComesBackToTheMineTab() {
        // A one-element array lets the lifecycle callback increment a count that the test can both
        // read and reset.
        final int[] created = {0};
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new LifecycleCounter(created));
        openMine();
        assertFalse(((SwitchButton) mine().getView().findViewById(R.id.sw_night_mode)).isChecked());
        // Reset after openMine's own creation, so only the recreation caused by the toggle is
        // counted.
        created[0] = 0;
        click(R.id.mine_app_night_mode);
        // Exactly one new MainActivity shows that the row recreated the screen once and not
        // repeatedly.
        assertEquals("recreated once", 1, created[0]);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(ReadState.isNightMode());
        // Checks the activity's actual resource configuration, not just the stored flags.
        assertTrue(night(main.get()));
        // After recreation the pager is back on index 3, so the user stays on the mine page.
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.tab_vp)).getCurrentItem());
        // Fetched again because the recreated activity holds a new fragment with a new switch.
        SwitchButton sw = mine().getView().findViewById(R.id.sw_night_mode);
        assertTrue(sw.isChecked());

        created[0] = 0;
        // The second toggle goes through the switch itself rather than the row, covering the other
        // entry point.
        sw.performClick();
        idleUntil(() -> true);
        assertEquals("recreated once", 1, created[0]);
        assertFalse(ReadState.isNightMode());
        assertFalse(night(main.get()));
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.tab_vp)).getCurrentItem());
        assertFalse(((SwitchButton) mine().getView().findViewById(R.id.sw_night_mode)).isChecked());
    }

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK (0x30) and compares the result to UI_MODE_NIGHT_YES
     * (0x20). For example, uiMode 0x21 (night yes plus the normal type 0x01) gives 0x20, which is
     * night; 0x11 gives 0x10, which is not.
     */
    private static boolean night(Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void feedbackOpensTheConversationWhereATextIsSentAndAnEmptyOneIsNot() {
        openMine();
        click(R.id.mine_app_feedback);
        Intent intent = started();
        assertEquals(LCIMConversationActivity.class.getName(), intent.getComponent().getClassName());
        // The feedback row opens the conversation with a fixed peer id passed as an extra.
        assertEquals("Jerry", intent.getStringExtra(LCIMConstants.PEER_ID));
        // The chat screen is built from the captured intent, so it receives exactly the extras the
        // mine page sent.
        Activity chat = Robolectric.buildActivity(LCIMConversationActivity.class, intent).setup().get();
        assertEquals("Jerry", ((TextView) chat.findViewById(R.id.conversation_title)).getText().toString());
        ListView list = chat.findViewById(R.id.conversation_list);
        EditText input = chat.findViewById(R.id.conversation_input);
        // Input made only of whitespace counts as empty, so sending it adds no item.
        input.setText("  ");
        chat.findViewById(R.id.conversation_send).performClick();
        assertEquals(0, list.getAdapter().getCount());
        input.setText("找不到书");
        chat.findViewById(R.id.conversation_send).performClick();
        // A real text adds exactly one item, holding the text itself, and the input is cleared
        // after sending.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("找不到书", list.getAdapter().getItem(0));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void qqSignInEndsInTheFailureToast() {
        openMine();
        click(R.id.tv_action_login);
        // Only the failure prefix is fixed by the test; the rest of the toast message is not
        // checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("失败："));
    }

    @Test
    public void shareOffersAChooserWithTheShareTextAndRateOpensTheMarket() {
        openMine();
        click(R.id.mine_app_share);
        assertShareChooser(started());
        click(R.id.mine_app_good_reputation);
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market details URI for the app's package id.
        assertEquals("market://details?id=com.wellenix.bookread", rate.getDataString());
    }

    /**
     * Shared by the mine row and About's share menu item. The chooser wraps a SEND intent in
     * EXTRA_INTENT, and that intent's text must equal the share_text string resource.
     */
    private void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsNameAndVersionSharesAndGoesBack() {
        // About is built directly rather than through the mine row.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        assertEquals("关于友书", toolbar.getTitle().toString());
        // The version label is the app name, a space, and the version name.
        assertEquals(about.getString(R.string.app_name) + " 1.0.2",
                ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(about).clickMenuItem(R.id.action_share));
        assertShareChooser(shadowOf(about).getNextStartedActivity());
        // Toolbar child index 1 is clicked as the back control. The next assertion shows that
        // clicking it finishes the activity.
        toolbar.getChildAt(1).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        // FileUtils keeps the folder it found when first loaded, which an earlier test may have set.
        java.lang.reflect.Field appDir = FileUtils.class.getDeclaredField("appDir");
        // setAccessible lets the static field be read whatever its declared access; get(null) is
        // used because the field is static.
        appDir.setAccessible(true);
        File dir = new File((String) appDir.get(null));
        // The folder may not exist yet on disk, so it is created before a file is put in it.
        dir.mkdirs();
        File cached = new File(dir, "cached.txt");
        // createNewFile returns false if the file already exists, so a file left behind by an
        // earlier run fails the test here.
        assertTrue(cached.createNewFile());
        openMine();
        click(R.id.clear_cache);
        // Clearing the cache must delete the files in that folder and then confirm with the
        // success toast.
        assertFalse(cached.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOverItsSizeLimitEvenAtQualityZeroIsSavedAtQualityZero() throws Exception {
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The fixed seed 1 gives the same pixels on every run, so the compressed size is
        // repeatable.
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // ORing with 0xFF000000 forces alpha to 255 while keeping random RGB values. The
                // resulting opaque noise barely compresses, even at quality zero.
                noise.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "noise.jpg");
        // With a size limit of 1 that cannot be met, the file must still be written rather than
        // skipped.
        new BitmapUtils().saveBitmapUnderSize(noise, out.getPath(), 1);
        // A length above 1024 bytes shows that the saved file really is over the limit and was not
        // shrunk to fit it.
        assertTrue(out.length() > 1024);
    }

    @Test
    public void settingRowShowsTheServersPromotionAndOkOpensItsLink() {
        openMine();
        click(R.id.mine_app_setting);
        // The promotion arrives from the server asynchronously, so the test waits until the latest
        // dialog is a MaterialDialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("欢迎加入书友交流群，反馈问题、交流读书心得。", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is resolved against the test server's base URL.
        assertEquals(server.baseUrl() + "pages/group.html", link.getDataString());
    }

    @Test
    public void webPageShowsTitleLoadsWithProgressAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), URLActivity.class)
                .putExtra("title", "书香阅读节").putExtra("url", server.baseUrl() + "pages/notice.html");
        URLActivity page = Robolectric.buildActivity(URLActivity.class, intent).setup().get();
        assertEquals("书香阅读节", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        WebView web = page.findViewById(R.id.news_webview);
        // The page loads exactly the url extra it was given.
        assertEquals(server.baseUrl() + "pages/notice.html", shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = page.findViewById(R.id.mProgressbar);
        // The chrome client's callback is called directly because no page really loads in the
        // test.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        idleUntil(() -> true);
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the bar does not hide at once.
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Advancing the main looper by 800 ms must be enough for the delayed hide to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, bar.getVisibility());
        page.findViewById(R.id.finish_head).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Scans the shown dialogs and returns the first UpdateDialog, or null when none is shown.
     */
    private static UpdateDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog) return (UpdateDialog) dialog;
        }
        return null;
    }

    private UpdateDialog offeredUpdate() {
        // Sets the release version code the test server reports. Without it, as in the no-update
        // test, no dialog appears; dayMode clears the property afterwards.
        System.setProperty("bookserver.version_code", "4");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The release check is asynchronous, so the test waits for the dialog to appear.
        idleUntil(() -> updateDialog() != null);
        UpdateDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1. 新增书源切换\n2. 优化阅读体验，修复已知问题",
                ((TextView) dialog.findViewById(R.id.tv_update_notes)).getText().toString());
        return dialog;
    }

    @Test
    public void newerReleaseOffersTheUpdateAndLaterClosesIt() {
        UpdateDialog dialog = offeredUpdate();
        dialog.findViewById(R.id.tv_update_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling starts no activity at all, so the next started intent is null.
        assertNull(started());
    }

    @Test
    public void updateNowDownloadsThenInstallsOnceTheInstallPermissionIsGiven() {
        offeredUpdate().findViewById(R.id.tv_update_confirm).performClick();
        // The permission request comes only after the download, so it marks the point where the
        // file is on disk.
        idleUntil(() -> shadowOf(main.get()).getLastRequestedPermission() != null);
        // The downloaded file's path is stored under the preference key "file".
        File apk = new File(PreferenceUtils.getPreference(main.get(), "file"));
        assertTrue(apk.length() > 0);
        assertEquals(12, shadowOf(main.get()).getLastRequestedPermission().requestCode);

        // A denial is fed directly, as if the user refused the install permission.
        main.get().onRequestPermissionsResult(12, new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.wellenix.bookread", settings.intent.getDataString());
        // The denial leads to this package's unknown-sources settings page, started for a result
        // with the same request code 12.
        assertEquals(12, settings.requestCode);

        shadowOf(main.get().getPackageManager()).setCanRequestPackageInstalls(true);
        // Pausing and resuming makes the activity check the now-granted permission again and start
        // the install.
        main.pause().resume();
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer through a content URI.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void noUpdateIsOfferedWhenTheReleaseIsNotNewer() throws Exception {
        // The version code property is not set here, so the server reports nothing newer.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // An absence can only be checked after time has passed. The loop idles and sleeps twenty
        // times, about two seconds, before looking for the dialog.
        for (int i = 0; i < 20; i++) {
            idleUntil(() -> true);
            Thread.sleep(100);
        }
        assertNull(updateDialog());
    }

    /**
     * Counts onCreate calls for MainActivity only, into the array shared with the test; every
     * other callback does nothing.
     */
    private static class LifecycleCounter implements Application.ActivityLifecycleCallbacks {
        private final int[] created;

        LifecycleCounter(int[] created) {
            this.created = created;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MainActivity) created[0]++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
