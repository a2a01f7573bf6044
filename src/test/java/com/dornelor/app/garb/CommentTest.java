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

import garb.server.GarbServer;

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
