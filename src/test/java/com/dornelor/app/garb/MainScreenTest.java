/*
 * Drives MainActivity under Robolectric against the shared GarbServer. It covers the home page's
 * banners, categories and products, the side menu into a category's product lists, each bottom
 * tab, the broadcasts that switch tabs, late network answers, and recreation from saved state. A
 * tab is reached by clicking its bottom line and then calling tab(). tab() idles the main looper
 * so the fragment transaction has run before fragment() finds the tab by its exact class. Expected
 * texts and counts come from the server's seed data.
 */
package com.dornelor.app.garb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.slip.SwipeViewPager;
import com.dornelor.app.garb.activity.BannerDetailActivity;
import com.dornelor.app.garb.activity.MainActivity;
import com.dornelor.app.garb.activity.ManWoMenListActivity;
import com.dornelor.app.garb.fragment.CommunityFragment;
import com.dornelor.app.garb.fragment.CustomizedFragment;
import com.dornelor.app.garb.fragment.IndexFragment;
import com.dornelor.app.garb.fragment.LeftFragment;
import com.dornelor.app.garb.fragment.MyFragment;
import com.dornelor.app.garb.fragment.ShopCarFragment;
import com.dornelor.app.garb.fragment.ZiXunFragment;
import com.dornelor.app.garb.view.CodeRemindDialog;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: home page, side menu to a category's products, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void server() throws Exception {
        GarbServer.shared();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBannersCategoriesAndProductsAndTheSideMenuOpensACategorysProducts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SwipeViewPager banners = main.findViewById(R.id.swip_viewpage);
        ListView big = main.findViewById(R.id.big_classifi_listview);
        android.widget.GridView products = main.findViewById(R.id.product_listview);
        Wait.until(() -> products.getAdapter().getCount() > 0);
        assertTrue(banners.getAdapter().getCount() > 1);
        // Steps the pager through pages 1 to 5 without smooth scrolling, so pages are created and
        // dropped before the child count is checked.
        for (int page = 1; page <= 5; page++) {
            banners.setCurrentItem(page, false);
        }
        assertEquals(3, banners.getChildCount());// the banner shown and one on each side
        assertEquals(3, big.getAdapter().getCount());
        assertEquals("男装定制", text(big.getAdapter().getView(0, null, big), R.id.title));
        assertEquals(5, products.getAdapter().getCount());
        assertEquals("经典白衬衫", text(products.getAdapter().getView(0, null, products), R.id.product_name));
        assertEquals("￥199", text(products.getAdapter().getView(0, null, products), R.id.normal_price));
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();// the topic banner
        // The banner click starts BannerDetailActivity. Its WebView is loaded from HTML data, not
        // a URL, and that data must hold the topic text.
        BannerDetailActivity topic = Robolectric.buildActivity(BannerDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(Shadows.shadowOf((WebView) topic.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("夏季定制节"));

        // The side menu loads five entries. Item 1 opens ManWoMenListActivity, which splits the
        // category's products across two lists, checked at their first rows.
        main.findViewById(R.id.left_line).performClick();
        ListView menu = main.findViewById(R.id.left_listview);
        Wait.until(() -> menu.getAdapter().getCount() == 5);
        assertEquals("西装", text(menu.getAdapter().getView(1, null, menu), R.id.left_name));
        menu.performItemClick(null, 1, 1);
        Intent list = Shadows.shadowOf(main).getNextStartedActivity();
        ManWoMenListActivity men = Robolectric.buildActivity(ManWoMenListActivity.class, list).setup().get();
        ListView left = men.findViewById(R.id.product_listview1);
        ListView right = men.findViewById(R.id.product_listview2);
        Wait.until(() -> right.getAdapter().getCount() > 0);
        assertEquals("西装", ((TextView) men.findViewById(R.id.classifi_title)).getText().toString());
        assertEquals("商务西装", text(right.getAdapter().getView(0, null, right), R.id.product_name));
        assertEquals("休闲西装", text(left.getAdapter().getView(0, null, left), R.id.product_name));
    }

    @Test
    public void eachTabShowsItsDataAndAPostIsLikedAndSharedForPoints() throws Exception {
        // Created with 5 points so the main screen's points reminder has something to announce.
        // AccountTest.loggedIn stores this user's session on the device.
        Users.User user = GarbServer.shared().users().create("13700000007", "pw");
        user.addScore(5, "签到");
        AccountTest.loggedIn(RuntimeEnvironment.getApplication(), user);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CodeRemindDialog);// the points reminder
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.code_discript).contains("5个红码"));
        // Close dismisses the reminder.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.comm_line).performClick();
        ListView posts = tab(main, CommunityFragment.class).findViewById(R.id.community_listview);
        Wait.until(() -> posts.getAdapter().getCount() > 0);
        int seeded = posts.getAdapter().getCount() - 1;// the seeded talent-show post, below any published since
        View post = posts.getAdapter().getView(seeded, null, posts);
        assertEquals("小林", text(post, R.id.name));
        assertEquals("0", text(post, R.id.good_num));
        // The like and share controls act on the seeded post. The share adds SHARE_SCORE on top of
        // the 5 starting points.
        post.findViewById(R.id.so_good_line).performClick();
        Wait.until(() -> text(posts.getAdapter().getView(seeded, null, posts), R.id.good_num).equals("1"));
        posts.getAdapter().getView(seeded, null, posts).findViewById(R.id.community_share_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_line).performClick();
        Wait.until(() -> user.score == 5 + CommunityModule.SHARE_SCORE);

        main.findViewById(R.id.sub_title_line).performClick();
        // The news tab uses the community_listview id in its own layout, so the lookup is scoped
        // to that tab's view.
        ListView news = tab(main, ZiXunFragment.class).findViewById(R.id.community_listview);
        Wait.until(() -> news.getAdapter().getCount() > 0);
        assertEquals("格朴定制", text(news.getAdapter().getView(0, null, news), R.id.name));

        main.findViewById(R.id.custom_line).performClick();
        View custom = tab(main, CustomizedFragment.class);
        Wait.until(() -> custom.findViewById(R.id.no_null_free_line).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.shop_line).performClick();
        View cart = tab(main, ShopCarFragment.class);
        // The cart has loaded once its total shows the currency sign.
        Wait.until(() -> text(cart, R.id.total_price_text).startsWith("￥"));
        main.findViewById(R.id.my_line).performClick();
        View my = tab(main, MyFragment.class);
        // The my tab shows the running total, 5 plus the share award, followed by 积分.
        Wait.until(() -> text(my, R.id.my_code).equals(5 + CommunityModule.SHARE_SCORE + "积分"));
        assertEquals("我的", text(main.getWindow().getDecorView(), R.id.main_title));

        main.sendBroadcast(new Intent("qiehuan"));// to the cart
        // Broadcasts are delivered on the main looper, so it is idled before the title is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("购物车", text(main.getWindow().getDecorView(), R.id.main_title));
        main.sendBroadcast(new Intent("intent_index"));// home
        main.sendBroadcast(new Intent("kefu"));// a customer-service message
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.index_title).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void homeAnswerWithoutSlidesAndAMenuFailureAfterLeaving() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        IndexFragment home = fragment(controller.get(), IndexFragment.class);
        LeftFragment menu = fragment(controller.get(), LeftFragment.class);
        // Waits for the loading dialog to close before feeding answers by hand.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());// the home page loaded
        for (int refresh = 0; refresh < 2; refresh++) {
            // A home answer with no slideShow list must not throw. Each time it is fed, the
            // products' request it triggers is awaited, and in the end the banner pager stays
            // hidden.
            home.httpRequestDidFinish("{\"status\":\"1\",\"homeBanner\":{\"catBanner\":[]}}");// no slideShow list
            Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());// the products' answer
        }
        assertEquals(View.GONE, controller.get().findViewById(R.id.swip_viewpage).getVisibility());
        // The menu's failure callback arrives after destroy. The test passes as long as it returns
        // without throwing.
        controller.pause().stop().destroy();
        menu.httpRequestDidFail("网络连接异常");// the menu's request fails after the user left
    }

    @Test
    public void recreatedWithItsSavedStateTheMainScreenHoldsOneTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.comm_line).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // recreate hands the saved state to a new MainActivity. More than one fragment in
        // fragmentContainer would mean a tab was added beside a restored one.
        MainActivity main = controller.recreate().get();
        android.widget.GridView products = tab(main, IndexFragment.class).findViewById(R.id.product_listview);
        Wait.until(() -> products.getAdapter().getCount() > 0);
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown += f.getId() == R.id.fragmentContainer ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** The view of the main screen's tab fragment of that class. */
    static View tab(MainActivity main, Class<? extends Fragment> type) {
        // Idling runs any pending tab switch first; without it, fragment() could find no fragment
        // of that class.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return fragment(main, type).getView();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Matches the exact class, not subclasses. If no such fragment is present, the
        // AssertionError names the missing class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }
}
