package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dornelor.app.garb.activity.CommentActivity;

import com.dornelor.app.garb.ipconfig.Constans;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;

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
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Commenting a received good with a picture, and the product's comment list. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    static GarbServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    static CommentActivity open(String goodId) {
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
    public void commentWithPictureIsSentAndListedUnderItsProduct() throws Exception {
        Users.User user = server.users().create("13900001201", "x");
        OrderModule orders = OrderModule.of(server);
        OrderModule.Order order = orders.create(user, "3");
        OrderModule.Good good = orders.newGood();
        good.clothId = "cloth-comment";
        order.goods.add(good);
        CommentActivity activity = open(good.id);
        AppsLocalConfig.saveConfig(activity, "sessionid", "sessionid", server.users().login(user), 5, true);
        AppsLocalConfig.saveConfig(activity, "user_id", "user_id", user.id, 5, true);
        choosePicture(activity);
        activity.findViewById(R.id.bad_comment).performClick();
        ((EditText) activity.findViewById(R.id.content)).setText("袖子短了");
        activity.findViewById(R.id.commit_comment).performClick();
        Wait.until(activity::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", good.isEval);
        assertEquals("4", order.status);

        Map<String, String> params = new HashMap<>();
        params.put("cloth_id", "cloth-comment");
        params.put("rank", "3");
        params.put("is_pic", "1");
        params.put("rows", "10");
        params.put("page", "1");
        AppHttpRequestTest.Listener listed = new AppHttpRequestTest.Listener();
        new AppHttpRequest(activity).post(listed, Constans.baseUrl + Constans.commentListUrl, params);
        String rows = listed.await().finished;
        assertTrue(rows.contains("袖子短了") && rows.contains(GarbServer.PIC_PATH));
    }

    /** Chooses a picture from the gallery for the first picture slot, as the user does, and waits for its upload. */
    static void choosePicture(Activity activity) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.image1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String[] pics = ReflectionHelpers.getField(activity, "picString");
        Wait.until(() -> !pics[0].isEmpty());
        assertTrue(pics[0].contains(GarbServer.PIC_PATH));
    }
}
