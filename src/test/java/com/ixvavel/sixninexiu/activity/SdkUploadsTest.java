package com.ixvavel.sixninexiu.activity;

import static com.aldano.game.future.usercenter.UploadsTest.loggedIn;
import static com.aldano.game.future.usercenter.UploadsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.aldano.esports.start.Host;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.future.usercenter.UploadsTest;
import com.ixvavel.sixninexiu.application.NsApp;
import com.ixvavel.sixninexiu.view.photowings.PhtotoWingsActivity;
import com.nineshow.nineshowsdk.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The live SDK's uploads over Apache's client, from the launcher: the avatar, photos shared as a dynamic, a room report's picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SdkUploadsTest {

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    static void tap(View v) throws InterruptedException {
        Thread.sleep(1100); // the screens' double-tap guards read the wall clock
        Screens.tap(v);
    }

    /** Taps the list's row at that place. */
    static void item(ListView list, int position) throws InterruptedException {
        tap(Screens.waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition())));
    }

    /** Taps an entry of the popup shown last. */
    static void popup(int id) throws InterruptedException {
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** The intent as the started activity gets it on Android: through a parcel, its extras copied. */
    static Intent parceled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    /** The view with that id once a shown dialog shows it, the newest dialog first. */
    public static View inDialog(int id) {
        return Screens.waitFor(() -> {
            java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                View v = shown.get(i).findViewById(id);
                if (v != null && v.isShown()) return v;
            }
            return null;
        });
    }

    /** The SDK's personal centre, opened from the live tab once the app's login has logged the user into the SDK. */
    static Activity personalCentre() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return personalCentre(loggedIn());
    }

    /** The anchor's personal centre: only an anchor's shows 个人主页, where the dynamics are shared. */
    static Activity anchorsCentre() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Screens.launch();
        Screens.logIn("13800000002", "anchor888");
        // the anchor's own user, not the one an earlier case of this class logged in
        Screens.waitFor(() -> NsApp.mUserBase != null && NsApp.mUserBase.getIs_anchor() == 1);
        return personalCentre(main);
    }

    static Activity personalCentre(MainActivity main) throws Exception {
        Screens.waitFor(() -> NsApp.mUserBase);
        Screens.tab(main, "直播");
        tap(main.findViewById(R.id.right_layout));
        return Screens.follow(main);
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        Activity centre = personalCentre();
        tap(centre.findViewById(R.id.ll_username_layout));
        Activity edit = Screens.follow(centre);
        tap(edit.findViewById(R.id.layout_head));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.shop_pop_listview);
        item(menu, 1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me.jpg"))));
        // the crop screen leaves the cropped picture where it is asked to
        Intent crop = shadowOf(edit).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picture("cropped.jpg").toPath(), cropped.toPath());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Screens.waitFor(() -> "头像上传并保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // the new avatar's address serves the picture
        assertEquals(cropped.length(), new URL(NsApp.mUserBase.getAvatarUrl120()).openConnection().getContentLengthLong());
    }

    @Test
    public void theCameraOpensForTheAvatarOnceTheUserAllowsIt() throws Exception {
        Activity centre = personalCentre();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(centre.findViewById(R.id.ll_username_layout));
        Activity edit = Screens.follow(centre);
        tap(edit.findViewById(R.id.layout_head));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.shop_pop_listview);
        item(menu, 0);
        // Android asks for the camera, the user allows it and Android hands the answer back
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(edit).getNextStartedActivity().getAction());
    }

    @Test
    public void photosAreSharedToTheDynamics() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new UploadsTest.Media());
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        Files.copy(picture("p1.jpg").toPath(), new File(camera, "p1.jpg").toPath());
        Files.copy(picture("p2.jpg").toPath(), new File(camera, "p2.jpg").toPath());
        Activity centre = anchorsCentre();
        Activity share = shareScreen(centre, 1, 0);
        Screens.type(share, R.id.et_photo_dynamic, "今天的两张照片");
        tap(share.findViewById(R.id.right_btn));
        Screens.waitFor(share::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        tap(centre.findViewById(R.id.layout_homepage));
        Activity again = Screens.follow(centre);
        tap(again.findViewById(R.id.tab_dynamic_state_rl));
        Screens.waitFor(() -> Screens.texts(again).contains("今天的两张照片"));
    }

    @Test
    public void aPhotoWithASpaceInItsNameIsShared() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new UploadsTest.Media());
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        Files.copy(picture("p1.jpg").toPath(), new File(camera, "image (1).jpg").toPath());
        Activity share = shareScreen(anchorsCentre(), 0);
        Screens.type(share, R.id.et_photo_dynamic, "下载的照片");
        tap(share.findViewById(R.id.right_btn));
        Screens.waitFor(share::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    /** From the personal centre to the home page's photo picker: the pictures at these places are picked in turn, and sent on to the share screen. */
    private static Activity shareScreen(Activity centre, int... picks) throws Exception {
        tap(centre.findViewById(R.id.layout_homepage));
        Activity home = Screens.follow(centre);
        tap(home.findViewById(R.id.ugc));
        tap(home.findViewById(R.id.ugc_pic));
        Activity picker = Screens.follow(home);
        GridView pictures = picker.findViewById(R.id.id_gridView);
        Screens.waitFor(() -> pictures.getChildAt(picks[0]));
        for (int pick : picks) {
            tap(pictures.getChildAt(pick).findViewById(R.id.id_item_image));
        }
        // the picker clears its selection as it closes; on Android the next screen has its own copy, parceled at the
        // start: the copy is taken as the click ends (the view reports its click), before the app's posted work runs
        Intent[] started = new Intent[1];
        View send = picker.findViewById(R.id.bt_send_pic);
        send.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int type) {
                if (type == AccessibilityEvent.TYPE_VIEW_CLICKED && started[0] == null) {
                    started[0] = parceled(shadowOf(picker).getNextStartedActivity());
                }
            }
        });
        tap(send);
        return Host.start(started[0]);
    }

    @Test
    public void thePhoneTurnedWhileTheGalleryLoadsLeavesNoLoadingDialogBehind() throws Exception {
        // a large gallery: its scan is still running when the phone turns
        CountDownLatch scanned = new CountDownLatch(1);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new UploadsTest.Media() {
            @Override
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                try {
                    scanned.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.query(uri, p, s, a, o);
            }
        });
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        Files.copy(picture("p1.jpg").toPath(), new File(camera, "p1.jpg").toPath());
        Activity centre = anchorsCentre();
        tap(centre.findViewById(R.id.layout_homepage));
        Activity home = Screens.follow(centre);
        tap(home.findViewById(R.id.ugc));
        tap(home.findViewById(R.id.ugc_pic));
        Intent next = Screens.waitFor(() -> shadowOf(home).getNextStartedActivity());
        ActivityController<PhtotoWingsActivity> picker = Robolectric.buildActivity(PhtotoWingsActivity.class, next).setup();
        Activity before = picker.get();
        try {
            RuntimeEnvironment.setQualifiers("+land");
            picker.configurationChange().visible(); // Android shows the page made anew in its window
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                boolean ofTheOldPage = ((ContextWrapper) d.getContext()).getBaseContext() == before;
                assertFalse("the turned page's loading dialog is still shown", ofTheOldPage && d.isShowing());
            }
        } finally {
            scanned.countDown();
        }
        // the turned page shows the gallery once the scan ends
        GridView pictures = picker.get().findViewById(R.id.id_gridView);
        Screens.waitFor(() -> pictures.getChildAt(0));
    }

    @Test
    public void roomReportWithAPictureIsSent() throws Exception {
        Activity report = reportForm();
        tap(report.findViewById(R.id.iv_add_icon));
        Intent pick = shadowOf(report).getNextStartedActivity();
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("shot.jpg"))));
        tap(report.findViewById(R.id.tv_submit));
        Screens.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportSentWithoutAPictureLeavesNoProgressDialogShown() throws Exception {
        Activity report = reportForm();
        tap(report.findViewById(R.id.tv_submit));
        assertEquals("请提供图片作为证据！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** A room's report form, reached from the anchor's card, filled in but for its picture. */
    private static Activity reportForm() throws Exception {
        MainActivity main = loggedIn();
        Screens.waitFor(() -> NsApp.mUserBase);
        Screens.tab(main, "直播");
        View card = Screens.waitFor(() -> SdkScreensTest.find(main.getWindow().getDecorView(), R.id.anchor_name, "峡谷主播"));
        tap((View) card.getParent());
        Activity room = Screens.follow(main);
        Screens.waitFor(() -> Screens.find(room.getWindow().getDecorView(), "峡谷主播"));
        tap(room.findViewById(R.id.iv_anchor_avatar));
        // on the anchor's card the user taps away its first-use guide, then the report button
        tap(inDialog(R.id.iv_guidance_ok));
        tap(inDialog(R.id.tv_report));
        popup(R.id.tv_report);
        Activity report = Screens.follow(room);
        Screens.type(report, R.id.et_contactway, "12345678");
        tap(report.findViewById(R.id.report_select_2));
        assertTrue(((CheckBox) report.findViewById(R.id.report_select_2)).isChecked());
        Screens.type(report, R.id.et_report_content, "直播内容违规");
        return report;
    }
}
