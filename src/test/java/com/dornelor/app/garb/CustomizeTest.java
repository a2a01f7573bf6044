/*
 * Exercises free customisation, with CustomizedFragment hosted in a bare FragmentActivity, and the
 * saved-design list, all against the shared GarbServer under Robolectric. The nested Pictures
 * provider is registered under MediaStore's authority, so the in-app picker UpdatePicActivity
 * lists the temp files the test writes. The picker's result is then fed back to the host by hand.
 * Sign-in and product-detail helpers come from ProductDetailTest; its static server field is set
 * here for those helpers to use.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.CustomizedResultActivity;
import com.dornelor.app.garb.activity.MyDesignActivity;
import com.dornelor.app.garb.activity.ProductDetailActivity;
import com.dornelor.app.garb.activity.UpdatePicActivity;
import com.dornelor.app.garb.app.Save;
import com.dornelor.app.garb.fragment.CustomizedFragment;
import com.dornelor.app.garb.vo.ManyPicUpdateVo;
import com.ui.common.mylibrary.update_pic.MyAdapter;

import garb.server.CartModule;
import garb.server.GarbServer;
import garb.server.OrderModule;
import garb.server.Users;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Free customisation with pictures picked from the device and uploaded; my designs. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {
    /**
     * Set once per class. Tests use it to seed server properties and to read orders and designs
     * back.
     */
    static GarbServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
        ProductDetailTest.server = server;
    }

    /** The picked pictures are kept for the whole process (as the post screen shares them): start each test with none. */
    @Before
    public void noPicturesPicked() {
        // Without this, pictures picked in an earlier test would count toward this test's grid and
        // upload.
        MyAdapter.mSelectedImage.clear();
    }

    /** The device's picture library: two pictures on the card. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider, and query reads
         * it on every call. A null slot would make getPath throw, so both slots must be filled
         * before the picker queries.
         */
        static File[] files = new File[2];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Offers only the DATA column, which holds file paths. The uri, projection, selection
            // and sort are ignored, so every query returns both files in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File file : files) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query matters here; the other operations do nothing and report that nothing
            // changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picturesPickedUploadedAndCustomOrderSentAfterTheRefusals() throws Exception {
        // The logged-in user gets one default address. The fragment must show it in its address
        // line before anything is submitted.
        Users.User user = ProductDetailTest.logIn();
        Map<String, String> address = new HashMap<>();
        address.put("id", "a1");
        address.put("accept_name", "张三");
        address.put("telphone", "13800000000");
        address.put("full_address", "上海市黄浦区1号");
        address.put("is_default", "1");
        user.addresses.add(address);
        for (int i = 0; i < 2; i++) {
            // Temp copies of the stub pictures; these are the files the provider reports.
            Pictures.files[i] = File.createTempFile("pic", ".png");
            Files.write(Pictures.files[i].toPath(), Files.readAllBytes(new File("stubs/server/pictures/pattern_" + (i + 1) + ".png").toPath()));
        }
        // Registered under MediaStore.AUTHORITY so that picture-library queries reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CustomizedFragment fragment = new CustomizedFragment();
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        Wait.until(() -> view.findViewById(R.id.address_line).getVisibility() == View.VISIBLE);
        assertEquals("张三", ((TextView) view.findViewById(R.id.name)).getText().toString());
        view.findViewById(R.id.commit).performClick();
        // Submitting without pictures is refused before any request, so the toast is asserted at
        // once.
        assertEquals("上传图片不能为空", ShadowToast.getTextOfLatestToast());

        GridView grid = view.findViewById(R.id.pic_gridview);
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        // The fragment passes style "3" to the picker; the test only checks that the value is
        // there.
        assertEquals("3", pick.getStringExtra("style"));
        // Built from the started intent so the picker sees the same extras. Clicking cells 0 and 1
        // selects both provider files.
        UpdatePicActivity picker = Robolectric.buildActivity(UpdatePicActivity.class, pick).setup().get();
        AdapterView<?> pictures = picker.findViewById(R.id.update_pic_gridview);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        ((ViewGroup) picker.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // Clicking the picker's right title control set its result intent. That intent is
        // delivered to the host as the answer to the fragment's request.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two uploaded pictures plus the add cell make 3.
        Wait.until(() -> grid.getCount() == 3);

        view.findViewById(R.id.commit).performClick();
        // With pictures present, the next refusal is the one for a missing description.
        assertEquals("请输入你的描述", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.edit_discript)).setText("一件印这两张图的T恤");
        view.findViewById(R.id.commit).performClick();
        Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CustomizedResultActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The submission is stored as the user's first order. The order's status, its description,
        // the two uploaded paths joined by commas in pics, and a receipt name taken from the
        // default address are checked.
        OrderModule.Order order = OrderModule.of(server).orders(user).get(0);
        assertEquals("6", order.status);
        assertEquals("一件印这两张图的T恤", order.goods.get(0).userIntroCloth);
        assertEquals(2, order.goods.get(0).pics.split(",").length);
        assertEquals("张三", order.receiptName);
        // After a successful submit, the grid falls back to just the add cell.
        assertEquals(1, grid.getCount());
    }

    @Test
    public void closedCustomisationShowsItsNotice() {
        // customStatus is a server-wide property. It is set back to "1" in finally, so later tests
        // find customisation open even if an assertion here fails.
        server.seed().addProperty("customStatus", "0");
        try {
            FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
            CustomizedFragment fragment = new CustomizedFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            View view = fragment.getView();
            Wait.until(() -> view.findViewById(R.id.null_free_line).getVisibility() == View.VISIBLE);
            // The closed notice shows while the normal form stays hidden.
            assertEquals(View.GONE, view.findViewById(R.id.no_null_free_line).getVisibility());
        } finally {
            server.seed().addProperty("customStatus", "1");
        }
    }

    @Test
    public void photoTakenWithTheCameraIsUploaded() throws Exception {
        ProductDetailTest.logIn();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CustomizedFragment fragment = new CustomizedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = fragment.getView().findViewById(R.id.pic_gridview);
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The answer below carries no data, so the fragment can only read the photo from
        // Save.photoPhoto. The stub picture is copied there first.
        Files.copy(new File("stubs/server/pictures/pocket_1.png").toPath(), new File(Save.photoPhoto).toPath());
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        Wait.until(() -> grid.getCount() == 2);
        // The item's message is the server URL under PIC_PATH plus "upload/", not the local path.
        // The one picture is also recorded in the shared static selection.
        assertTrue(((ManyPicUpdateVo.ItemsBean) grid.getAdapter().getItem(0)).getMessage().contains(GarbServer.PIC_PATH + "upload/"));
        assertEquals(1, MyAdapter.mSelectedImage.size());
    }

    @Test
    public void savedDesignListedOpenedAndDeleted() {
        Users.User user = ProductDetailTest.logIn();
        // Saving a design from product 5's detail, with custom text, stores one design for the
        // user on the server.
        ProductDetailActivity detail = ProductDetailTest.detail("5");
        ((EditText) detail.findViewById(R.id.person_tip)).setText("LOVE");
        detail.findViewById(R.id.save_design_line).performClick();
        Wait.until(() -> CartModule.of(server).designs(user).size() == 1);

        MyDesignActivity activity = Robolectric.setupActivity(MyDesignActivity.class);
        GridView grid = activity.findViewById(R.id.mydesign_gridview);
        Wait.until(() -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Opening a saved design starts the product detail for the same id. The saved text is
        // restored into person_tip.
        assertEquals("5", open.getStringExtra("id"));
        ProductDetailActivity again = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        Wait.until(() -> "LOVE".equals(((EditText) again.findViewById(R.id.person_tip)).getText().toString()));

        // The delete control is in the adapter's row view. Confirming with sure removes the
        // design, and the empty line appears.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.del_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Wait.until(() -> activity.findViewById(R.id.null_line).getVisibility() == View.VISIBLE);
        assertTrue(CartModule.of(server).designs(user).isEmpty());
    }
}
