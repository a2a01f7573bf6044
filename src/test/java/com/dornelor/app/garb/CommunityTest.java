/*
 * Drives the community screens under Robolectric against the shared in-process GarbServer:
 * publishing through the post screen, then commenting, liking and sharing from a post's detail
 * screen, the author's message list and the my-posts list. signIn creates or reuses a server user
 * and writes its session into AppsLocalConfig, so every screen built afterwards acts as that user.
 * Tests switch users by calling it again before building the next activity. publish runs
 * FaBuActivity end to end, including the album result and the success toast. Server answers arrive
 * asynchronously, so results are awaited with Wait.until instead of being asserted at once.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.CommunityDetailActivity;
import com.dornelor.app.garb.activity.CommunityMessageActivity;
import com.dornelor.app.garb.activity.FaBuActivity;
import com.dornelor.app.garb.activity.ImageShower;
import com.dornelor.app.garb.activity.MainActivity;
import com.dornelor.app.garb.activity.MyFabuActivity;
import com.dornelor.app.garb.fragment.CommunityFragment;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.view.ShareDialog;
import com.ui.common.mylibrary.update_pic.MyAdapter;

import garb.server.CommunityModule;
import garb.server.GarbServer;
import garb.server.Users;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The community: publishing, a post's comments, likes and shares, the author's messages, my posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Counter shared by every test in the class and kept across them, so each new user gets a
     * distinct phone number. The first call gives the suffix 0001 and the second 0002;
     * String.format pads to four digits.
     */
    static int phones;

    /**
     * Starts the shared server once, before any activity is built. The instance is not kept here,
     * because every helper reaches it again through GarbServer.shared().
     */
    @BeforeClass
    public static void server() throws Exception {
        GarbServer.shared();
    }

    /** A new user, signed in on the device. */
    static Users.User signIn(Users.User user) throws Exception {
        // Null creates, names and logs in a fresh user. An existing user skips that step and only
        // has its session rewritten on the device, which is how a test switches back to an earlier
        // user such as the author.
        if (user == null) {
            user = GarbServer.shared().users().create("1360000" + String.format("%04d", ++phones), "pw");
            user.name = "用户" + phones;
            // Logged in on the server before its sessionid is copied to the device below.
            GarbServer.shared().users().login(user);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The session id and the user id go under the same keys that CheckUntil.showError clears
        // on a lost session (see HelpersTest), so screens built after this call act as this user.
        AppsLocalConfig.saveConfig(app, "sessionid", "sessionid", user.sessionid, 5, true);
        AppsLocalConfig.saveConfig(app, "user_id", "user_id", user.id, 5, true);
        return user;
    }

    /**
     * A ClassCastException here means the id is not a TextView in that layout.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row view on every call instead of reading a laid-out child. The
     * row therefore reflects the adapter's current data, which is why callers call it again inside
     * Wait.until.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Publishes the text (with the picture files picked, if any) through the post screen. */
    static void publish(String text, File... pictures) {
        // A new post screen for each publish. It is never destroyed, but it plays no part after
        // its success toast.
        FaBuActivity fabu = Robolectric.setupActivity(FaBuActivity.class);
        if (pictures.length > 0) {
            GridView grid = fabu.findViewById(R.id.fabu_image_gridview);
            grid.performItemClick(null, 0, 0);// the empty cell: take a photo or pick from the album
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            // Choosing item 1 of the dialog (the album) starts the picker for a result. Its intent
            // is kept so that receiveResult below answers that same request.
            Intent pick = Shadows.shadowOf(fabu).getNextStartedActivityForResult().intent;
            ArrayList<String> paths = new ArrayList<>();
            for (File picture : pictures) {
                paths.add(picture.getPath());
            }
            // Answers as the picker would, with the file paths under the extra "list"; the post
            // screen then uploads them.
            Shadows.shadowOf(fabu).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", paths));
            // The grid always holds the empty add cell besides the pictures, so one picture gives
            // a count of 2. Waiting for that count means the uploads have come back before the
            // text is sent.
            Wait.until(() -> grid.getAdapter().getCount() == pictures.length + 1);
        }
        ((EditText) fabu.findViewById(R.id.fabu_content_edit)).setText(text);
        // Reset so the wait below cannot match a success toast left over from an earlier publish.
        ShadowToast.reset();
        rightOfTitle(fabu).performClick();
        Wait.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // MyAdapter.mSelectedImage is static. Clearing it stops this post's pictures from showing
        // up in the next post screen.
        MyAdapter.mSelectedImage.clear();
    }

    /**
     * Returns child 2 of the title bar, the control to the right of the title, which acts as the
     * publish or confirm button. It depends on the bar's child order.
     */
    static View rightOfTitle(Activity a) {
        android.view.ViewGroup bar = a.findViewById(R.id.title_bar);
        return bar.getChildAt(2);
    }

    @Test
    public void aPostPublishedWithAPictureShowsInTheList() throws Exception {
        signIn(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.comm_line).performClick();
        ListView posts = MainScreenTest.tab(main, CommunityFragment.class).findViewById(R.id.community_listview);
        // The first load must finish first, so that the refresh after publishing is the one that
        // brings in the new post.
        Wait.until(() -> posts.getAdapter().getCount() > 0);

        // An empty post is refused before any request is made, so its toast is checked without
        // waiting.
        FaBuActivity empty = Robolectric.setupActivity(FaBuActivity.class);
        rightOfTitle(empty).performClick();
        assertEquals("文字或图片不能同时为空", ShadowToast.getTextOfLatestToast());

        File picture = File.createTempFile("post", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already created the target;
        // without it Files.copy throws FileAlreadyExistsException.
        Files.copy(new File("stubs/server/pictures/post_1.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        publish("新做的西装", picture);
        Wait.until(() -> text(row(posts, 0), R.id.content).equals("新做的西装"));// refresh_communit reloads the list
        GridView pictures = row(posts, 0).findViewById(R.id.community_gridview);
        // Exactly one cell: the list row shows only the uploaded pictures, with no add cell.
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 0, 0);// the picture, full size
        Intent shower = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), shower.getComponent().getClassName());
        // The viewer gets the server's uploaded URL, not the local temp path.
        assertTrue(shower.getStringArrayListExtra("picList").get(0).contains("/upload/"));
    }

    @Test
    public void othersCommentLikeAndShareAPostAndItsAuthorReadsTheMessages() throws Exception {
        // The author publishes, then a second user signs in as the reader for everything up to
        // signIn(author).
        Users.User author = signIn(null);
        publish("我的第一件定制衬衫");
        Users.User reader = signIn(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.comm_line).performClick();
        ListView posts = MainScreenTest.tab(main, CommunityFragment.class).findViewById(R.id.community_listview);
        // Row 0 must be this post, because newer posts are listed first
        // (myPostsAreLikedAndTheOneChosenIsDeleted relies on the same order).
        Wait.until(() -> posts.getAdapter().getCount() > 0 && text(row(posts, 0), R.id.content).equals("我的第一件定制衬衫"));
        row(posts, 0).performClick();
        // Built from the intent that the row click started, so the detail screen gets the post's
        // id.
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The detail has loaded once the author's name shows.
        Wait.until(() -> text(detail.getWindow().getDecorView(), R.id.name).equals(author.name));

        ((EditText) detail.findViewById(R.id.comment_content_edit)).setText("很合身");
        detail.findViewById(R.id.send_line).performClick();
        ListView comments = detail.findViewById(R.id.list_comment);
        Wait.until(() -> comments.getAdapter().getCount() == 1);
        assertEquals("很合身", text(row(comments, 0), R.id.content_comment));
        // The comment row carries the name of the signed-in commenter, which here is the reader,
        // not the author.
        assertEquals(reader.name, text(row(comments, 0), R.id.comment_name));

        // Likes toggle: the first click gives 1, the second 0, the third 1 again. Each count comes
        // back from the server, so it is awaited before the next click.
        detail.findViewById(R.id.good_line).performClick();
        Wait.until(() -> text(detail.getWindow().getDecorView(), R.id.all_good_num).equals("1"));
        Wait.until(() -> text(row(posts, 0), R.id.good_num).equals("1"));// the list hears refresh_communit
        detail.findViewById(R.id.good_line).performClick();
        Wait.until(() -> text(detail.getWindow().getDecorView(), R.id.all_good_num).equals("0"));
        detail.findViewById(R.id.good_line).performClick();
        Wait.until(() -> text(detail.getWindow().getDecorView(), R.id.all_good_num).equals("1"));

        // The share sheet's target awards the reader CommunityModule.SHARE_SCORE on the server.
        // The wait compares against the whole award, so the new reader must have had no other
        // points.
        detail.findViewById(R.id.share_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sina_line).performClick();
        Wait.until(() -> reader.score == CommunityModule.SHARE_SCORE);

        // Only rewrites the stored session. The reader's activities stay alive, but screens built
        // from here on act as the author.
        signIn(author);
        // Reuses the reader's detail intent so the author opens the same post.
        CommunityDetailActivity own = Robolectric.buildActivity(CommunityDetailActivity.class,
                detail.getIntent()).setup().get();
        Wait.until(() -> ((ListView) own.findViewById(R.id.list_comment)).getAdapter().getCount() == 1);
        ((EditText) own.findViewById(R.id.comment_content_edit)).setText("谢谢");// the author replies
        own.findViewById(R.id.send_line).performClick();
        Wait.until(() -> ((ListView) own.findViewById(R.id.list_comment)).getAdapter().getCount() == 2);

        MyFabuActivity mine = Robolectric.setupActivity(MyFabuActivity.class);
        // The author's my-posts screen shows the red point while unread messages exist.
        Wait.until(() -> mine.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.message_line).performClick();
        CommunityMessageActivity messages = Robolectric.buildActivity(CommunityMessageActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                messages.findViewById(R.id.comm_message_listview)).getRefreshableView();
        Wait.until(() -> rows.getAdapter().getCount() == 3);// two likes and a comment, not the reply
        // Like rows hide their content view; only the comment row, at index 2, carries text.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.content).getVisibility());// a like
        assertEquals("很合身", text(row(rows, 2), R.id.content));
        // Opening a message starts the detail screen for the post it concerns, identified by the
        // same id extra.
        rows.performItemClick(null, 2, 2);
        assertEquals(detail.getIntent().getStringExtra("id"),
                Shadows.shadowOf(messages).getNextStartedActivity().getStringExtra("id"));
        // A fresh my-posts screen, opened after the messages were read, lists the author's single
        // post and no longer shows the red point.
        MyFabuActivity again = Robolectric.setupActivity(MyFabuActivity.class);
        Wait.until(() -> ((ListView) again.findViewById(R.id.community_listview)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, again.findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void aPostSinceDeletedTakesTheLikeAndTheShareWithoutClosing() throws Exception {
        signIn(null);
        // Id "0" is one the server does not know. The screen shows the not-found toast but must
        // stay usable.
        CommunityDetailActivity gone = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent().putExtra("id", "0")).setup().get();
        Wait.until(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Liking and sharing a missing post must not crash. Choosing a share target still
        // dismisses the sheet.
        gone.findViewById(R.id.good_line).performClick();
        gone.findViewById(R.id.share_line).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.qq_line).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void thePostScreenSaysAFailedUploadAndPublishesOnceLoggedInFromIt() throws Exception {
        FaBuActivity fabu = Robolectric.setupActivity(FaBuActivity.class);
        GridView grid = fabu.findViewById(R.id.fabu_image_gridview);
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Finishing the picker with an empty list makes the upload fail: the failure toast shows,
        // the loading dialog is dismissed, and the grid keeps only its add cell.
        Shadows.shadowOf(fabu).receiveResult(Shadows.shadowOf(fabu).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", new ArrayList<>()));// 完成, none picked
        Wait.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());// the loading
        assertEquals(1, grid.getAdapter().getCount());

        ((EditText) fabu.findViewById(R.id.fabu_content_edit)).setText("登录后再发");
        // No signIn has run in this test yet, so publishing is refused at once with the login
        // toast and the login screen is opened.
        rightOfTitle(fabu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Writes the session that the same post screen reads on its next click, so no new activity
        // is needed.
        signIn(null);// on the login screen it opened
        rightOfTitle(fabu).performClick();
        Wait.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myPostsAreLikedAndTheOneChosenIsDeleted() throws Exception {
        signIn(null);
        // Published in order. The list puts the newer post at row 0, so row 1 is the first one.
        publish("第一篇");
        publish("第二篇");
        MyFabuActivity mine = Robolectric.setupActivity(MyFabuActivity.class);
        ListView list = mine.findViewById(R.id.community_listview);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // A row's like control toggles the same way as the detail screen: 1, then back to 0.
        row(list, 1).findViewById(R.id.so_good_line).performClick();
        Wait.until(() -> text(row(list, 1), R.id.good_num).equals("1"));
        row(list, 1).findViewById(R.id.so_good_line).performClick();
        Wait.until(() -> text(row(list, 1), R.id.good_num).equals("0"));
        row(list, 1).findViewById(R.id.community_share_line).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancel dismisses the share sheet without sharing.
        sheet.findViewById(R.id.cancel_share).performClick();
        assertFalse(sheet.isShowing());

        row(list, 1).findViewById(R.id.delete).performClick();// the older post
        // Delete asks for confirmation; sure removes the post on the server and the list reloads
        // with one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("第二篇", text(row(list, 0), R.id.content));
    }

    @Test
    public void shareSheetBuiltWithoutAThemeIsCancelled() throws Exception {
        signIn(null);
        MyFabuActivity mine = Robolectric.setupActivity(MyFabuActivity.class);
        // Built with the two-argument constructor, which passes no theme.
        ShareDialog sheet = new ShareDialog(mine, mine);
        // Stored in the activity's shareDialog field by reflection, so anything the activity does
        // through that field acts on this sheet.
        ReflectionHelpers.setField(mine, "shareDialog", sheet);
        sheet.show();
        sheet.findViewById(R.id.cancel_share).performClick();
        assertFalse(sheet.isShowing());
    }
}
