/*
 * Drives the app under Robolectric from the launcher as a logged-in user to publish a post with
 * two pictures, a post with none, a post with one picture and a video, and to replace the avatar.
 * Each result is then checked on the screen that lists it, or, for the avatar, in the user data
 * read again at login. The shared steps are picture, loggedIn, popup and space. Media answers the
 * media store: tests that pick media register it and set external storage as mounted before the
 * app is launched. Each tap is followed by a wait on a condition, because server answers and new
 * screens come after the tap returns.
 */
package com.aldano.game.future.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.aldano.esports.R;
import com.aldano.game.Screens;
import com.aldano.game.future.main.activity.MainActivity;
import com.aldano.game.utils.logic.UserManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.aldano.game.future.usercenter.UserScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's uploads, from the launcher: a post's pictures, a video and the avatar reach the upload host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UploadsTest {

    /**
     * Runs once after all tests of the class, so the server held in Screens' static field serves
     * every test here and is stopped only at the end.
     */
    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /** A small JPEG made in the app's cache dir, as the camera or the gallery leaves one. */
    public static File picture(String name) throws Exception {
        // The file goes into the application's cache dir under the given name, and ImageIO
        // replaces a file already there, so a repeated name gives a fresh picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A new TYPE_INT_RGB image is all black at 40 by 30 pixels, and encoding it as JPEG gives
        // a small file in a real image format.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** The app started from the launcher with the user logged in, allowed the camera as the publish entries ask. */
    public static MainActivity loggedIn() throws Exception {
        // The launch comes before the login, so the main screen already exists while the user logs
        // in, and it is the activity returned.
        MainActivity main = Screens.launch();
        Screens.logIn("13800000001", "secret123");
        // The grant is made on the application's shadow, so permission checks made later in the
        // app see CAMERA as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return main;
    }

    /** Taps an entry of the popup shown last. */
    public static void popup(int id) {
        // Call this right after the tap that opened the popup: getLatestPopupWindow returns
        // whichever popup was shown last, so an earlier call would tap an entry of an older popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** The user's own space, which lists the works. */
    static Activity space(MainActivity main) throws Exception {
        // The space entry is on the user tab, so that tab is selected first, and follow returns
        // the activity the tap started.
        Screens.tab(main, "我的");
        tap(main.findViewById(R.id.user_my_space));
        return Screens.follow(main);
    }

    @Test
    public void postWithTwoPicturesIsPublishedAndListed() throws Exception {
        // Media returns no rows for image queries, so the pictures in this test exist only as the
        // files copied under DCIM/Camera below.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        // The state is set before the files are copied and before the app starts, so both see
        // external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        Files.copy(picture("a.jpg").toPath(), new File(camera, "a.jpg").toPath());
        Files.copy(picture("b.jpg").toPath(), new File(camera, "b.jpg").toPath());
        MainActivity main = loggedIn();
        tap(main.findViewById(R.id.addDetail));
        popup(R.id.with_the_dynamic);
        Activity post = Screens.follow(main);
        // In a new post the grid holds only the add tile at position 0, and tapping its image
        // opens the popup whose photo entry starts the picker.
        tap(((GridView) post.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.id_item_image));
        popup(R.id.btn_photo);
        Activity picker = Screens.follow(post);
        GridView pictures = picker.findViewById(R.id.id_gridView);
        // Waiting for child 1 makes sure both pictures are laid out before either is tapped, and
        // the second is picked before the first.
        tap(Screens.waitFor(() -> pictures.getChildAt(1)).findViewById(R.id.id_item_image));
        tap(pictures.getChildAt(0).findViewById(R.id.id_item_image));
        // The picker's cancel in its title bar returns to the post, which keeps the picks, as the
        // count below shows.
        tap(picker.findViewById(R.id.photo_title_cancel));
        // the post shows the two pictures and its add tile
        assertEquals(3, ((GridView) post.findViewById(R.id.gridview)).getChildCount());
        Screens.type(post, R.id.et_photo_dynamic, "两张图的动态");
        // After sending, the test waits for the post screen to finish and only then reads the
        // latest toast.
        tap(post.findViewById(R.id.left_btn));
        Screens.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Activity space = space(main);
        // The header must count one post and a row must carry the typed text, and both are polled
        // together until the list has loaded.
        Screens.waitFor(() -> Screens.texts(space).containsAll(Arrays.asList("动态(1)", "两张图的动态")));
        // the post's row shows its two pictures
        RecyclerView shown = Screens.row(space.getWindow().getDecorView(), "两张图的动态").findViewById(R.id.recyler);
        // Waiting for two children lets the nested list bind both pictures before their sizes are
        // checked.
        Screens.waitFor(() -> shown.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View picture = shown.getChildAt(i).findViewById(R.id.image);
            // isShown together with a non-zero width and height means each picture view is visible
            // and was given room by layout, not just bound.
            assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
        }
    }

    @Test
    public void theCommentOnAPostIsCountedInTheSpacesList() throws Exception {
        // A post without pictures, so this test needs no media store or storage setup.
        MainActivity main = loggedIn();
        tap(main.findViewById(R.id.addDetail));
        popup(R.id.with_the_dynamic);
        Activity post = Screens.follow(main);
        Screens.type(post, R.id.et_photo_dynamic, "没有图的动态");
        tap(post.findViewById(R.id.left_btn));
        Screens.waitFor(post::isFinishing);

        Activity space = space(main);
        View row = Screens.waitFor(() -> Screens.row(space.getWindow().getDecorView(), "没有图的动态"));
        // A new post's comment count starts at 0.
        assertEquals("0", ((android.widget.TextView) row.findViewById(R.id.txt_comment2)).getText().toString());
        // Tapping the row's comment area opens the post's detail screen.
        tap(row.findViewById(R.id.rl_comment2));
        Activity detail = Screens.follow(space);
        Screens.waitFor(() -> Screens.texts(detail).contains("没有图的动态"));
        tap(detail.findViewById(R.id.rl_input_touch));
        // The input box is a popup window that appears after the tap, so the test waits for one to
        // exist before reading its content view.
        View input = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        ((android.widget.EditText) input.findViewById(R.id.et_pop_input)).setText("第一条评论");
        tap(input.findViewById(R.id.ib_pop_send));
        Screens.waitFor(() -> Screens.texts(detail).contains("第一条评论"));
        detail.finish();
        // back on the space, the post's row counts the comment
        Screens.waitFor(() -> {
            // The row is looked up again on each poll because the list may rebuild its rows when
            // it reloads, and a null result only means it is not shown yet.
            View shown = Screens.row(space.getWindow().getDecorView(), "没有图的动态");
            return shown != null && "1".equals(((android.widget.TextView) shown.findViewById(R.id.txt_comment2)).getText().toString());
        });
    }

    @Test
    public void postWithAPictureWhosePathHoldsFileIsPublished() throws Exception {
        // Same setup as the two-picture test, with a single file whose name, profile.jpg, contains
        // the word file, as the test's name asks.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        Files.copy(picture("profile.jpg").toPath(), new File(camera, "profile.jpg").toPath());
        MainActivity main = loggedIn();
        tap(main.findViewById(R.id.addDetail));
        popup(R.id.with_the_dynamic);
        Activity post = Screens.follow(main);
        tap(((GridView) post.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.id_item_image));
        popup(R.id.btn_photo);
        Activity picker = Screens.follow(post);
        GridView pictures = picker.findViewById(R.id.id_gridView);
        // Only one picture exists, so child 0 of the picker's grid is that picture.
        tap(Screens.waitFor(() -> pictures.getChildAt(0)).findViewById(R.id.id_item_image));
        tap(picker.findViewById(R.id.photo_title_cancel));
        Screens.type(post, R.id.et_photo_dynamic, "头像照片的动态");
        tap(post.findViewById(R.id.left_btn));
        Screens.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The device's media store: one video of 10 s, no pictures. */
    public static class Media extends ContentProvider {
        /**
         * A test sets this before a video query reaches query, which reads it at that moment, and
         * being static it stays set for later tests of the class.
         */
        static File video;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "duration"});
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) c.addRow(new Object[]{1, video.getPath(), 10000});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void videoIsPublishedAndListed() throws Exception {
        // The clip is written before Media is registered, so the path in the video row already
        // points at an existing file of 4096 bytes.
        Media.video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(Media.video.toPath(), new byte[4096]);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = loggedIn();
        tap(main.findViewById(R.id.addDetail));
        popup(R.id.with_the_video);
        Activity select = Screens.follow(main);
        RecyclerView videos = select.findViewById(R.id.rv_gridview);
        // The first child of the video list is the single row Media returns.
        tap(Screens.waitFor(() -> videos.getChildAt(0)));
        tap(select.findViewById(R.id.tv_next));
        Activity publish = Screens.follow(select);
        Screens.type(publish, R.id.et_title, "我的第一个电竞视频作品");
        // no category picked yet
        tap(publish.findViewById(R.id.tv_send));
        // Sending without a category is refused with a toast.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // The category row opens the tag list, and tapping a tag's row there picks it for the
        // publish screen, which is then sent again.
        tap(publish.findViewById(R.id.rl_fenlei));
        Activity tags = Screens.follow(publish);
        tap(UserScreens.item(tags.findViewById(R.id.recyclerView), "游戏视频").findViewById(R.id.ll_tag));
        tap(publish.findViewById(R.id.tv_send));
        Screens.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Activity space = space(main);
        Screens.waitFor(() -> Screens.texts(space).containsAll(Arrays.asList("视频(1)", "我的第一个电竞视频作品")));
        // 作品管理 counts the new video's reads, comments and shares from 0
        tap(main.findViewById(R.id.user_production));
        Activity works = Screens.follow(main);
        Screens.waitFor(() -> Screens.texts(works).contains("阅读0  评论0  转发0"));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
        MainActivity main = loggedIn();
        Screens.tab(main, "我的");
        // The info entry of the user tab opens the profile screen.
        tap(main.findViewById(R.id.usercenter_info));
        Activity profile = Screens.follow(main);
        tap(profile.findViewById(R.id.user_setting_icon));
        popup(R.id.btn_photo);
        Activity getPhoto = Screens.follow(profile);
        // The photo screen starts a picker itself, and the test takes that started intent and
        // answers it with RESULT_OK and the file URI of a new picture.
        Intent pick = shadowOf(getPhoto).getNextStartedActivity();
        shadowOf(getPhoto).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me.jpg"))));
        // The result makes the photo screen start the crop screen, whose ok button starts the
        // upload.
        Activity crop = Screens.follow(getPhoto);
        tap(crop.findViewById(R.id.tv_ok));
        // The test waits for the toast text itself because the upload finishes after the tap
        // returns.
        Screens.waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));

        // the server keeps the uploaded file as the user's avatar
        Screens.logIn("13800000001", "secret123");
        // Logging in again reloads the user from the server, so the header image read here is the
        // one the server holds, and the assertion message shows the actual value when it fails.
        assertTrue(UserManager.ins().getHeaderimage(), UserManager.ins().getHeaderimage().startsWith("http://img.cdn.example/upload/"));
    }
}
