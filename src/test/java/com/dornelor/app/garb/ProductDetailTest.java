/*
 * Exercises the product detail screen and the recommended design screen inside Robolectric against
 * the shared server replacement, covering design choice, stock, cart and buy now. Most tests log
 * in a fresh user, open a screen and wait for its asynchronous load. They then drive the size
 * dialog through the helpers below and check either the server's cart and design records through
 * CartModule or the intent the screen starts next. Every wait goes through Wait.until, because the
 * screens load and post in the background while the main looper has to be run by hand.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.app.garb.activity.DesignCommendActivity;
import com.dornelor.app.garb.activity.LoginActivity;
import com.dornelor.app.garb.activity.OrderSureActivity;
import com.dornelor.app.garb.activity.ProductDetailActivity;
import com.dornelor.app.garb.activity.RecommendProductDetailActivity;
import com.dornelor.app.garb.ipconfig.Constans;
import com.dornelor.app.garb.view.CommentShopDialog;
import com.dornelor.app.garb.view.ShopDialog;
import com.dornelor.app.garb.vo.ClothesDetailVo;
import com.dornelor.app.garb.vo.ReProductDetailVo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.common.mylibrary.dialog.UpdateImageDialog;

import garb.server.CartModule;
import garb.server.GarbServer;
import garb.server.OrderModule;
import garb.server.Users;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Product detail with its design options, stock, cart and buy now; design recommendations. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * Set once for the whole class, so data written by earlier tests stays; assertions therefore
     * only read records of the user the test itself created.
     */
    static GarbServer server;
    /**
     * Counter behind the generated phone numbers; it only grows, so no two logins in one run share
     * a number.
     */
    static int phones;

    @BeforeClass
    public static void server() throws Exception {
        server = GarbServer.shared();
    }

    static Users.User logIn() {
        // The counter is padded to four digits after the fixed prefix, so call 1 appends 0001 and
        // call 12 appends 0012, giving a new user each time.
        Users.User user = server.users().create("1380000" + String.format("%04d", ++phones), "x");
        // Hands the new user to the app before any screen is built, which the cart and design
        // assertions on this user depend on.
        AccountTest.loggedIn(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    static ProductDetailActivity detail(String id) {
        // The extras carry the product id with empty cart_id and type strings.
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("cart_id", "").putExtra("type", "")).setup().get();
        TextView name = activity.findViewById(R.id.product_name);
        // The name is filled only once the detail request returns; reading other fields before
        // this would see an empty screen.
        Wait.until(() -> name.length() > 0);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int list, int position) {
        AdapterView<?> view = dialog.findViewById(list);
        // No row view is passed, and the position doubles as the id, which is enough to reach the
        // list's item-click listener.
        view.performItemClick(null, position, position);
    }

    static RecommendProductDetailActivity recommended(String id) {
        RecommendProductDetailActivity activity = Robolectric.buildActivity(RecommendProductDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        Wait.until(() -> text(activity, R.id.product_name).length() > 0);
        return activity;
    }

    /** Opens the size dialog with the given button. */
    static Dialog opened(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // The size list check keeps another dialog, such as the picture sheet, from being taken
        // for the size dialog, and isShowing guards against a dialog that is still being built.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.shop_dialog_listview) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the size dialog with the given button and picks the size at that position. */
    static Dialog size(Activity activity, int button, int position) {
        Dialog dialog = opened(activity, button);
        click(dialog, R.id.shop_dialog_listview, position);
        return dialog;
    }

    @Test
    public void designChosenPricedSavedThenAddedToTheCart() {
        Users.User user = logIn();
        ProductDetailActivity activity = detail("1");
        assertEquals("经典白衬衫", text(activity, R.id.product_name));
        // The price arrives after the name, so it is awaited separately.
        Wait.until(() -> "￥199.00".equals(text(activity, R.id.product_price)));
        ((AdapterView<?>) activity.findViewById(R.id.ToolPosition)).performItemClick(null, 0, 0);
        ((AdapterView<?>) activity.findViewById(R.id.colorGridView)).performItemClick(null, 1, 1);
        // Choosing item 0 of the position list and item 1 of the colour grid raises the price by
        // 10, from 199.00 to 209.00.
        Wait.until(() -> "￥209.00".equals(text(activity, R.id.product_price)));

        activity.findViewById(R.id.save_design_line).performClick();
        Wait.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved design is read back from the server; positions and materId are its stored form
        // of the two choices just made.
        CartModule.Line design = CartModule.of(server).designs(user).get(0);
        assertEquals("212", design.positions);
        assertEquals("11", design.materId);

        // Size position 3 is priced 219.00 in the dialog, another 10 on top of the design price,
        // and is stored as sizeId 4.
        Dialog dialog = size(activity, R.id.add_shopcar, 3);
        Wait.until(() -> ((TextView) dialog.findViewById(R.id.price)).getText().toString().equals("￥219.00"));
        dialog.findViewById(R.id.sure).performClick();
        Wait.until(() -> CartModule.of(server).lines(user).size() == 1);
        CartModule.Line line = CartModule.of(server).lines(user).get(0);
        assertEquals("4", line.sizeId);
        // CartModule.money formats the server's price of the line with two decimals, so it can be
        // compared with the dialog's text.
        assertEquals("219.00", CartModule.money(CartModule.of(server).price(line)));
        // Adding to the cart leaves the saved design in place, so there is still exactly one.
        assertEquals(1, CartModule.of(server).designs(user).size());
    }

    @Test
    public void buyNowReachesTheOrderConfirmation() {
        logIn();
        ProductDetailActivity activity = detail("3");
        Dialog dialog = size(activity, R.id.quit_buy, 1);
        Wait.until(() -> ((TextView) dialog.findViewById(R.id.price)).getText().toString().equals("￥1299.00"));
        dialog.findViewById(R.id.sure).performClick();
        // peek waits without consuming the intent; the following get takes it for the checks.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSureActivity.class.getName(), next.getComponent().getClassName());
        // Buy now skips the cart and passes the order as a JSON string extra, whose product id and
        // size label are checked as substrings.
        assertTrue(next.getStringExtra("orderJson").contains("\"cloth_id\":\"3\""));
        assertTrue(next.getStringExtra("orderJson").contains("\"size\":\"M\""));
    }

    @Test
    public void outOfStockSizeIsRefusedAndTheButtonGreyed() {
        Users.User user = logIn();
        ProductDetailActivity activity = detail("2");
        Dialog dialog = size(activity, R.id.add_shopcar, 3);
        // Size 3 of product 2 is out of stock: the dialog shows a toast, disables its confirm
        // button and nothing reaches the cart.
        Wait.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.findViewById(R.id.sure).isEnabled());
        assertEquals(0, CartModule.of(server).lines(user).size());
    }

    @Test
    public void pictureUploadedOntoTheDesignIsSavedWithIt() throws Exception {
        Users.User user = logIn();
        ProductDetailActivity activity = detail("1");
        // The picture sheet's gallery button starts a picker for a result; answering it with a
        // file URI makes the screen start a crop request in turn.
        activity.findViewById(R.id.update_pic_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_pic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/server/pictures/pattern_1.png"))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 150 by 150 bitmap stands for the cropped image; receiving it sets off the upload.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // No view reports the finished upload, so the private field holding its URL is polled
        // instead.
        Wait.until(() -> ReflectionHelpers.getField(activity, "updatePicUrl") != null);
        activity.findViewById(R.id.save_design_line).performClick();
        Wait.until(() -> CartModule.of(server).designs(user).size() == 1);
        CartModule.Line design = CartModule.of(server).designs(user).get(0);
        // The saved design keeps the uploaded picture both as pics and as pattern.
        assertTrue(design.pics.contains(GarbServer.PIC_PATH + "upload/"));
        assertEquals(design.pics, design.pattern);
    }

    @Test
    public void notLoggedInSavingLeadsToLogin() {
        ProductDetailActivity activity = detail("1");
        // Without a login, saving shows the login toast and starts LoginActivity right away, so no
        // wait is needed before asserting.
        activity.findViewById(R.id.save_design_line).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedDesignOpenedFromTheListAndAddedToTheCart() {
        Users.User user = logIn();
        DesignCommendActivity list = Robolectric.setupActivity(DesignCommendActivity.class);
        ListView column = list.findViewById(R.id.product_listview2);
        // The list first shows three designs; the women filter narrows it to two, and the second
        // of those is design 8.
        Wait.until(() -> column.getCount() == 3);
        list.findViewById(R.id.women_line).performClick();
        Wait.until(() -> column.getCount() == 2);
        column.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("8", open.getStringExtra("id"));

        // Built from the captured intent, so the screen receives exactly the extras the list sent.
        RecommendProductDetailActivity activity = Robolectric.buildActivity(RecommendProductDetailActivity.class, open).setup().get();
        Wait.until(() -> "女士衬衫".equals(text(activity, R.id.product_name)));
        activity.findViewById(R.id.product_detail_rela).performClick();
        WebView intro = activity.findViewById(R.id.product_webview);
        // The intro is loaded into the WebView as HTML data, so its text is checked in the last
        // loadDataWithBaseURL call.
        Wait.until(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("量身定做"));
        Dialog dialog = size(activity, R.id.add_shopcar, 0);
        Wait.until(() -> ((TextView) dialog.findViewById(R.id.price)).getText().toString().equals("￥259.00"));
        dialog.findViewById(R.id.sure).performClick();
        Wait.until(() -> CartModule.of(server).lines(user).size() == 1);
        // The cart line records the recommended design's type and id.
        assertEquals("2", CartModule.of(server).lines(user).get(0).clothType);
        assertEquals("8", CartModule.of(server).lines(user).get(0).clothId);
    }

    @Test
    public void recommendedDesignBoughtInSeveralPiecesIsPricedForThem() {
        logIn();
        RecommendProductDetailActivity activity = recommended("8");
        Wait.until(() -> "女士衬衫".equals(text(activity, R.id.product_name)));
        Dialog dialog = size(activity, R.id.quit_buy, 1);
        Wait.until(() -> ((TextView) dialog.findViewById(R.id.price)).getText().toString().equals("￥259.00"));
        // The add button raises the count to 2, and the price follows it: 259.00 × 2 = 518.00, the
        // amount sent as the order total.
        dialog.findViewById(R.id.add).performClick();
        Wait.until(() -> ((TextView) dialog.findViewById(R.id.price)).getText().toString().equals("￥518.00"));
        dialog.findViewById(R.id.sure).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String orderJson = shadowOf(activity).getNextStartedActivity().getStringExtra("orderJson");
        assertTrue(orderJson.contains("\"nums\":\"2\""));
        assertTrue(orderJson.contains("\"cloth_total_price\":\"518.00\""));
    }

    @Test
    public void recommendedDesignThatFailedToLoadOffersNoSizes() {
        // No login here; id 999 fails to load, and the error toast is awaited before the buttons
        // are tried.
        RecommendProductDetailActivity activity = Robolectric.buildActivity(RecommendProductDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        Wait.until(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.add_shopcar).performClick();
        activity.findViewById(R.id.quit_buy).performClick();
        activity.findViewById(R.id.choose_rule_rela).performClick();
        // Passes when no dialog was ever shown or the latest one is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recommendedDesignsCommentsFilteredByRankAfterThePictureFilter() {
        Users.User user = logIn();
        OrderModule orders = OrderModule.of(server);
        OrderModule.Good good = orders.newGood();
        good.clothId = "8";
        // An order holding a good for design 8 is made directly on the server, giving the user
        // something they may comment on.
        orders.create(user, "3").goods.add(good);
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", user.sessionid);
        params.put("user_id", user.id);
        params.put("good_id", good.id);
        params.put("rank", "1");
        params.put("context", "合身");
        params.put("pics", "");
        // The comment goes through the same URL the app uses, with rank 1 and no pictures; status
        // 1 in the reply means it was stored.
        assertTrue(CartTest.post(Constans.commitCommentUrl, params).contains("\"status\":\"1\""));

        RecommendProductDetailActivity activity = recommended("8");
        activity.findViewById(R.id.commen_line).performClick();
        ListView comments = ((PullToRefreshListView) activity.findViewById(R.id.commend_listview)).getRefreshableView();
        // Row 0 is read before any filter is applied.
        OrderTest.row(comments, 0);
        activity.findViewById(R.id.commend_pic).performClick();
        // The comment has no pictures, so the picture filter leaves no rows.
        Wait.until(() -> rows(comments) == 0);
        activity.findViewById(R.id.commend_good).performClick();
        // The rank filter shows the comment again, so it does not keep the picture filter applied
        // earlier.
        assertEquals("合身", ((TextView) OrderTest.row(comments, 0).findViewById(R.id.comment_content)).getText().toString());
    }

    static int rows(ListView list) {
        // getCount includes header and footer views, which the pull-to-refresh list can add, so
        // they are taken off to count real rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void countSetOnTheSizeDialogIsTheCountAddedToTheCart() {
        Users.User user = logIn();
        // Round 0 uses the own product screen and round 1 the recommended one; each adds one cart
        // line, so after round n there are n + 1 lines and line n is the new one.
        for (int line = 0; line < 2; line++) {
            Dialog dialog = size(line == 0 ? detail("1") : recommended("8"), R.id.add_shopcar, 0);
            // Either screen may open either dialog class, so the count is set through whichever
            // class was shown.
            if (dialog instanceof ShopDialog) {
                ((ShopDialog) dialog).setNums(3);
            } else {
                ((CommentShopDialog) dialog).setNums(3);
            }
            dialog.findViewById(R.id.sure).performClick();
            // Copied into a final local so the lambda can use it.
            int lines = line + 1;
            Wait.until(() -> CartModule.of(server).lines(user).size() == lines);
            assertEquals(3, CartModule.of(server).lines(user).get(line).nums);
        }
    }

    @Test
    public void sizeChosenBeforeTheDialogWasClosedIsNotAddedUnseen() {
        Users.User user = logIn();
        for (Activity activity : new Activity[] {detail("1"), recommended("8")}) {
            // A size is picked and the dialog closed; reopening must not keep that choice.
            size(activity, R.id.add_shopcar, 1).findViewById(R.id.shop_close_line).performClick();
            // Clears earlier toasts so the assertion only sees the one the confirm click raises.
            ShadowToast.reset();
            opened(activity, R.id.add_shopcar).findViewById(R.id.sure).performClick();
            assertEquals("请选择尺寸", ShadowToast.getTextOfLatestToast());
        }
        // Neither screen added anything, so the user's cart stays empty.
        assertEquals(0, CartModule.of(server).lines(user).size());
    }

    @Test
    public void productWithoutSizesOpensTheSizeDialog() {
        logIn();
        ProductDetailActivity own = detail("1");
        // The loaded size list is emptied through the private field; the dialog must still open
        // with no sizes.
        ReflectionHelpers.<ClothesDetailVo>getField(own, "productDetailVo").getProdDetail().getBaseSizeAttr().clear();
        opened(own, R.id.add_shopcar);
        RecommendProductDetailActivity recommended = recommended("8");
        ReflectionHelpers.<ReProductDetailVo>getField(recommended, "reProductDetailVo").getProdDetail().getRecommendProdAttr().clear();
        assertTrue(opened(recommended, R.id.add_shopcar).isShowing());
    }

    @Test
    public void sizeDialogsBuiltWithoutAListenerTakeASizeAndACount() {
        ProductDetailActivity activity = detail("1");
        // Both dialogs are built directly, with null passed where the screens give their listener.
        CommentShopDialog own = new CommentShopDialog(activity);
        own.showDialog("2", "经典白衬衫", "199.00", null,
                ReflectionHelpers.<ClothesDetailVo>getField(activity, "productDetailVo").getProdDetail().getBaseSizeAttr(), "85");
        ReProductDetailVo.ProdDetailBean.RecommendProdAttrBean m = new ReProductDetailVo.ProdDetailBean.RecommendProdAttrBean();
        m.setId("2");
        m.setStock_nums("30");
        ShopDialog recommended = new ShopDialog(activity);
        recommended.showDialog("2", "女士衬衫", "259.00", null, Collections.singletonList(m), "30");
        for (Dialog dialog : new Dialog[] {own, recommended}) {
            // Picking size 0, then add and confirm must still show a count of 2, so confirming
            // without a listener neither fails nor resets the count.
            click(dialog, R.id.shop_dialog_listview, 0);
            dialog.findViewById(R.id.add).performClick();
            dialog.findViewById(R.id.sure).performClick();
            assertEquals("2", ((TextView) dialog.findViewById(R.id.num_text)).getText().toString());
        }
    }

    @Test
    public void pictureSheetBuiltWithoutAThemeIsCancelled() {
        ProductDetailActivity activity = detail("1");
        UpdateImageDialog sheet = new UpdateImageDialog(activity, activity);
        // The sheet is placed in the activity's field so that the activity, passed as the sheet's
        // listener, acts on this instance when cancel is clicked.
        ReflectionHelpers.setField(activity, "updateImageDialog", sheet);
        sheet.show();
        sheet.findViewById(R.id.cancel_update).performClick();
        assertFalse(sheet.isShowing());
    }
}
