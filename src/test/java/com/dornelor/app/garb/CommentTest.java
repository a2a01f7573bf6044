/*
 * Drives CommentActivity's text field and picture slots against GarbServer. Empty text is refused,
 * and a comment with a gallery picture sent from an order's detail screen is listed under its
 * product with the uploaded picture. A picture stays in the slot it was picked for even when the
 * next slot is tapped first, and an upload with the server stopped reports failure. Pictures are
 * written as PNG files to the cache dir and returned as a GET_CONTENT result, and upload outcomes
 * are read from the activity's private picString and imageStr arrays by reflection.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.CommentActivity;
import com.dornelor.app.garb.activity.ImageShower;
import com.dornelor.app.garb.activity.OrderDetailActivity;
import com.dornelor.app.garb.activity.ProductDetailActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.common.mylibrary.showimage.ImageLoadingDialog;

import garb.server.GarbServer;
import garb.server.OrderModule;
import garb.server.Users;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Commenting a received good with a picture, and the product's comment list. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * One server serves the whole class; pictureThatCannotBeUploadedIsSaidSo stops it and restarts
     * it on the same port so later tests can still reach it.
     */
    static GarbServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    static CommentActivity open(String goodId) {
        // Opens the comment screen directly with the extras it reads; the tests vary only good_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("good_id", goodId).putExtra("product_name", "衬衫").putExtra("product_type", "1")
                .putExtra("product_price", "199").putExtra("product_size", "L").putExtra("cover", "");
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    @Test
    public void emptyCommentIsRefusedOnTheScreen() {
        CommentActivity activity = open("1");
        ((EditText) activity.findViewById(R.id.content)).setText("   ");
        activity.findViewById(R.id.commit_comment).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void commentWithPictureIsSentFromTheOrderAndListedUnderItsProduct() throws Exception {
        Users.User user = server.users().create("13900001201", "x");
        OrderModule orders = OrderModule.of(server);
        // The order gets one good, product 2, and its detail screen is opened by the order's id
        // after logging in, so the good's go_comment button leads to the comment screen.
        OrderModule.Order order = orders.create(user, "3");
        OrderModule.Good good = orders.newGood();
        good.clothId = "2";
        good.clothName = "衬衫";
        order.goods.add(good);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", order.id);
        AccountTest.loggedIn(RuntimeEnvironment.getApplication(), user);
        OrderDetailActivity orderScreen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        ListView goods = orderScreen.findViewById(R.id.orderdetail_listview);
        OrderTest.row(goods, 0).findViewById(R.id.go_comment).performClick();

        Intent toComment = shadowOf(orderScreen).getNextStartedActivity();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
        choosePicture(activity);
        activity.findViewById(R.id.bad_comment).performClick();
        ((EditText) activity.findViewById(R.id.content)).setText("袖子短了");
        // Toasts are cleared so the check after finishing sees the toast from the submit, not an
        // earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.commit_comment).performClick();
        // The screen finishes itself once the server accepts the comment.
        Wait.until(activity::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // After the comment, the order detail hides the good's go_comment button; the wait covers
        // the detail's reload.
        Wait.until(() -> !OrderTest.row(goods, 0).findViewById(R.id.go_comment).isShown());

        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("id", "2").putExtra("cart_id", "").putExtra("type", "");
        ProductDetailActivity productScreen = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
        // The product screen for the same cloth id 2 lists the new comment first in its comment
        // tab.
        productScreen.findViewById(R.id.commen_line).performClick();
        ListView comments = ((PullToRefreshListView) productScreen.findViewById(R.id.commend_listview)).getRefreshableView();
        View row = OrderTest.row(comments, 0);
        assertEquals("袖子短了", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
        GridView pictures = row.findViewById(R.id.comment_listview);
        // Tapping the comment's first picture opens ImageShower with a one-entry picList whose
        // path lies under GarbServer.PIC_PATH.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent shown = shadowOf(productScreen).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), shown.getComponent().getClassName());
        assertEquals(1, shown.getStringArrayListExtra("picList").size());
        assertTrue(shown.getStringArrayListExtra("picList").get(0).contains(GarbServer.PIC_PATH));
        ImageShower shower = Robolectric.buildActivity(ImageShower.class, shown).setup().get();
        // ImageShower shows ImageLoadingDialog while the picture loads, and its pager holds one
        // page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageLoadingDialog);
        assertEquals(1, ((ViewPager) shower.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** Chooses a picture from the gallery for the first picture slot, as the user does, and waits for its upload. */
    static void choosePicture(Activity activity) throws Exception {
        pick(activity);
        // The array is read once and then polled, so this relies on the activity writing into that
        // same array rather than replacing the field.
        String[] pics = ReflectionHelpers.getField(activity, "picString");
        Wait.until(() -> !pics[0].isEmpty());
        assertTrue(pics[0].contains(GarbServer.PIC_PATH));
    }

    /** Chooses a picture from the gallery for the first picture slot; its upload starts. */
    static void pick(Activity activity) throws Exception {
        // A 60x60 PNG in the cache dir; its file URI is returned below as the picked content.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.image1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source dialog starts the GET_CONTENT pick, as the action assertion checks;
        // a null view is enough for the click.
        dialog.getListView().performItemClick(null, 1, 1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The result is delivered by hand, as the gallery would deliver it when the user picks the
        // file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void pictureIsKeptInTheSlotItWasChosenFor() throws Exception {
        CommentActivity activity = open("1");
        pick(activity);
        String[] paths = ReflectionHelpers.getField(activity, "imageStr");
        // imageStr[0] is set once the pick is taken, before the upload has answered, and slot 2 is
        // tapped in that window.
        Wait.until(() -> paths[0] != null);
        activity.findViewById(R.id.image2).performClick();// the next slot tapped before the upload has answered
        String[] pics = ReflectionHelpers.getField(activity, "picString");
        // Waits for either slot to get the upload's answer, then checks that it landed in slot 0
        // and that slot 1 stayed empty.
        Wait.until(() -> !pics[0].isEmpty() || !pics[1].isEmpty());
        assertTrue(pics[0].contains(GarbServer.PIC_PATH));
        assertEquals("", pics[1]);
    }

    @Test
    public void pictureThatCannotBeUploadedIsSaidSo() throws Exception {
        CommentActivity activity = open("1");
        // The port is whatever follows the last colon in garb.server; for example host:5000 gives
        // 5000. It is saved so the server restarts where the app still points.
        int port = Integer.parseInt(System.getProperty("garb.server").replaceAll(".*:", ""));
        server.stop();// the network is down
        try {
            pick(activity);
            Wait.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarted in finally, so a failed wait doesn't leave the shared server down for
            // later tests.
            server.start(port);
        }
        // The failed upload leaves slot 0 as an empty string.
        assertEquals("", ((String[]) ReflectionHelpers.getField(activity, "picString"))[0]);
    }
}
