/*
 * Exercises the goods detail screen and the flows it leads to against the stub server, starting
 * screens by intent and asserting on both the views and server.store. Shared helpers carry the
 * work: openGoods launches a detail and waits for its name, and openDialog and openSku wait for a
 * freshly drawn dialog. awaitStarted and assertLoginFrom read the queue of started intents, while
 * linkFrom, search and assertLinked drive the review-linking screens by delivering activity
 * results by hand. Tests that need a user log in with a seeded phone number first; the others run
 * as a guest, and there each gated button must lead to login.
 */
package com.alsano.mrht.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.BindedGoods;
import com.alsano.mrht.net.bean.YaoQingItem;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActExperienceGoodsPublish;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActGoodsSave;
import com.alsano.mrht.ui.act.ActLinkGoods;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.act.ActYaoQingList;
import com.alsano.mrht.ui.adapter.YaoQingAdapter;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods detail and what it leads to: want / own, SKU and cart, coupons, customer service,
 * invitations, and linking a goods to a review (found, or added first).
 */
public class GoodsTest extends AppTest {

    /**
     * Launches the detail for the id from the application context. It returns only once the name
     * view shows exactly the expected name, which means the goods data has arrived.
     */
    private static ActGoodsDetail openGoods(long id, String name) {
        ActGoodsDetail act = launch(ActGoodsDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActGoodsDetail.class).putExtra("id", id));
        TextView goodsName = act.findViewById(R.id.goods_name);
        await("goods " + name, () -> name.equals(goodsName.getText().toString()));
        return act;
    }

    /**
     * Sums the quantity of every cart line the store holds for the user, so one line of 2 counts
     * as 2. A user with no cart gives 0 through the empty default list.
     */
    private static int cartCount(long userId) {
        int n = 0;
        for (Store.CartLine line : server.store.carts.getOrDefault(userId, new ArrayList<>())) {
            n += line.num;
        }
        return n;
    }

    @Test
    public void detailShowsGoodsAndCartCount() {
        logInSeeded("13800000001");
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        TextView cart = act.findViewById(R.id.shop_cart_num);
        // The badge must show the summed quantity, not the number of cart lines.
        await("cart count", () -> String.valueOf(cartCount(1)).equals(cart.getText().toString()));
        assertTrue(texts(act).contains("¥129.00-¥199.00"));
        assertTrue(texts(act).contains("专注护肤的国货品牌"));

        // pulled down at the top, the square header grows and its images scale; let go, they are back
        View scroll = act.findViewById(R.id.scroll_view);
        // The zoom view is the pager's parent and the header is its grandparent; the test depends
        // on this nesting.
        View zoom = (View) act.findViewById(R.id.images_viewpager).getParent();
        View header = (View) zoom.getParent();
        int width = header.getWidth();
        // Before any drag, the header is square.
        assertEquals(width, header.getHeight());
        scroll.scrollTo(0, 0);
        // Between the first move at y 100 and the second at y 300 the finger travels 200 pixels,
        // and the header is expected to grow by exactly 100.
        drag(scroll, MotionEvent.ACTION_MOVE, 100);
        drag(scroll, MotionEvent.ACTION_MOVE, 300);
        assertEquals(width + 100, header.getHeight());
        assertTrue(zoom.getScaleY() > 1);
        // Lifting at the same y must restore the square height and a scale of exactly 1.
        drag(scroll, MotionEvent.ACTION_UP, 300);
        assertEquals(width, header.getHeight());
        assertEquals(1f, zoom.getScaleY(), 0);
    }

    @Test
    public void aGoodsTheShopOnlyListsOpensFromTheArticleThatTagsIt() {
        // The post is found by its summary in the seeded store, so the test does not depend on the
        // id the store gave it; get() throws if the seed lacks that post.
        long post = server.store.articles.values().stream()
                .filter(a -> "我的冬日好物：香薰蜡烛".equals(a.summary)).findFirst().get().id;
        ActArticleDetail article = launch(ActArticleDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActArticleDetail.class).putExtra("id", post));
        // goods_info is looked up again on each poll, because the tag view only appears once the
        // article has loaded.
        await("the tagged goods", () -> article.findViewById(R.id.goods_info) != null);
        click(article.findViewById(R.id.goods_info));
        ActGoodsDetail goods = follow(ActGoodsDetail.class);
        TextView goodsName = goods.findViewById(R.id.goods_name);
        await("the goods 香薰蜡烛", () -> "香薰蜡烛".equals(goodsName.getText().toString()));
    }

    private static void drag(View view, int action, float y) {
        // One synthetic event at x 100 with down and event time 0; the 50 ms idle that follows
        // lets the view react before the next event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        idle(50);
    }

    @Test
    public void unknownGoodsShowsError() {
        ActGoodsDetail act = launch(ActGoodsDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActGoodsDetail.class).putExtra("id", 999L));
        // For an id the store lacks, the screen must toast the not-found message and leave the
        // name empty.
        await("error", () -> "商品不存在".equals(latestToast()));
        assertEquals("", ((TextView) act.findViewById(R.id.goods_name)).getText().toString());
    }

    @Test
    public void wantAndOwnAreCountedByServer() {
        logInSeeded("13800000001");
        ActGoodsDetail act = openGoods(2, "蓝牙耳机");
        View like = act.findViewById(R.id.like_btn);
        // The starting state is read from the store first, so the test holds whether or not user 1
        // already has this record for goods 2. The tap must then flip both the store and the
        // button's selection.
        boolean wanted = server.store.desire(1, 2, 0) != null;
        assertEquals(wanted, like.isSelected());
        click(like);
        await("want saved", () -> (server.store.desire(1, 2, 0) != null) != wanted && like.isSelected() != wanted);

        boolean owned = server.store.desire(1, 2, 2) != null;
        int owners = server.store.count(2, 2);
        click(act.findViewById(R.id.already_have_btn));
        // The owner count must move by one in the direction the tap toggles. For example, 5 owners
        // with the goods not owned gives 6, and with it owned gives 4.
        int nowOwners = owners + (owned ? -1 : 1);
        await("own saved", () -> server.store.count(2, 2) == nowOwners
                && texts(act).contains(act.getString(R.string.person_count, nowOwners)));
        assertEquals(!owned, act.findViewById(R.id.already_have_btn).isSelected());
    }

    @Test
    public void skuDialogAddsToCartBuysAndGifts() {
        logInSeeded("13800000001");
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        TextView cart = act.findViewById(R.id.shop_cart_num);

        // add to cart: the first variant (50ml) is chosen; the badge follows when the dialog closes
        Dialog dialog = openSku(act, R.id.add_cart_btn);
        // Read after the dialog is open, so the add is checked as exactly one unit more.
        int before = cartCount(1);
        click(dialog.findViewById(R.id.confirm_buy_btn));
        await("added", () -> "加入购物车成功".equals(latestToast()) && cartCount(1) == before + 1);
        await("badge", () -> String.valueOf(before + 1).equals(cart.getText().toString()));

        // buy the other variant (100ml, ¥199): an order of it, then its page
        dialog = openSku(act, R.id.buy_btn);
        click(specValue(dialog, "100ml"));
        // Picking the second variant must update the dialog's price before confirming.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("¥199.00"));
        click(dialog.findViewById(R.id.confirm_buy_btn));
        Intent page = awaitStarted(ActWebView.class);
        // The order id is whatever follows ApiConfig.subOrderUrl in the page URL; parseLong throws
        // if anything other than a number remains.
        long orderId = Long.parseLong(page.getStringExtra("URL").replace(ApiConfig.subOrderUrl, ""));
        Store.Order order = server.store.orders.get(orderId);
        assertEquals(1, order.userId);
        // skus.get(1) is the second variant, the one chosen above.
        assertEquals(server.store.goodsItem(1).skus.get(1).id, order.lines.get(0).skuId);

        // gift: the same, to the gift-order page
        dialog = openSku(act, R.id.buy_btn);
        click(dialog.findViewById(R.id.gift_btn));
        page = awaitStarted(ActWebView.class);
        assertTrue(page.getStringExtra("URL").startsWith(ApiConfig.giftOrderUrl));
        // Buying and gifting must leave the cart as it was after the single add.
        assertEquals(before + 1, cartCount(1));
    }

    @Test
    public void aCountTooLongForTheSkuDialogLeavesItUsable() {
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        Dialog dialog = openSku(act, R.id.buy_btn);
        EditText count = dialog.findViewById(R.id.goods_count_text);
        // A ten-digit count, beyond the range of int, must not close the dialog, and pressing add
        // afterwards must leave the field at 1.
        type(count, "9999999999");
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.add_btn));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void leavingTheGoodsWithBackTwiceQuicklyDestroysItsDescriptionOnce() {
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        assertTrue(act.findViewById(R.id.goods_desc_web).isShown());
        // The back button and then system back are pressed in quick succession. After the zoom
        // controls timeout plus 300 ms has passed, the activity must be finishing without failing.
        click(act.findViewById(R.id.back_btn));
        act.onBackPressed();
        idle(ViewConfiguration.getZoomControlsTimeout() + 300);
        assertTrue(act.isFinishing());
    }

    /** Taps the button and waits for the SKU dialog that the loaded specs show. */
    private static Dialog openSku(ActGoodsDetail act, int button) {
        return openDialog(act, button, R.id.confirm_buy_btn);
    }

    /**
     * Taps the button and waits for a new dialog holding the view (not the progress dialog before
     * it), once drawn: a click before that would leave ButterKnife's click guard shut.
     */
    private static Dialog openDialog(ActGoodsDetail act, int button, int view) {
        // Comparing by identity against this snapshot is what makes the wait ignore any dialog
        // shown before the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        click(act.findViewById(button));
        await("dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(view) != null
                && ShadowDialog.getLatestDialog().findViewById(view).isAttachedToWindow());
        return ShadowDialog.getLatestDialog();
    }

    private static View specValue(Dialog dialog, String value) {
        // Returns the first view in the dialog whose text matches the value; get(0) throws if none
        // matches. The cast holds because the list is created as an ArrayList.
        List<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, value, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static Intent awaitStarted(Class<?> cls) {
        // Drains started intents until one for the class appears and keeps it in a one-slot array,
        // because the lambda cannot assign a local. Intents for other classes that are polled
        // along the way are dropped.
        Intent[] started = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void couponAchievedOnceThenLimitReached() {
        logInSeeded("13800000002");
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        // The coupon dialog counts as drawn once its published_list view is attached.
        Dialog dialog = openDialog(act, R.id.youhuiquan_info_layout, R.id.published_list);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("面霜满减券"));

        achieve(dialog);
        await("achieved", () -> "领取成功".equals(latestToast()));
        // got maps a user id to how many of coupon C1001 that user holds; user 2, logged in above,
        // must hold exactly 1.
        assertEquals(1, (int) server.store.coupons.get("C1001").got.get(2L));
        // After a pause, the second achieve must hit the limit and leave the count at 1.
        idle(600);
        achieve(dialog);
        await("limit", () -> "已达到领取上限".equals(latestToast()));
        assertEquals(1, (int) server.store.coupons.get("C1001").got.get(2L));
    }

    private static void achieve(Dialog dialog) {
        // Clicks go to the inner ListView of the pull-to-refresh wrapper. The first coupon comes
        // right after the header rows, so its position equals the header count, for example 1 with
        // a single header.
        ListView list = (ListView) ((PullToRefreshListView) dialog.findViewById(R.id.published_list)).getRefreshableView();
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle(100);
    }

    @Test
    public void customerServiceGetsTheGoodsCard() {
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        click(act.findViewById(R.id.zhao_kefu_btn));
        ConsultSource source = Unicorn.getLastSource();
        // The uri and product URL are the detail host URL with the goods id 1 appended, and the
        // note is the low end of the ¥129.00-¥199.00 range.
        assertEquals(ApiConfig.detailHostUrl + 1, source.uri);
        assertEquals("保湿面霜", source.productDetail.getTitle());
        assertEquals("¥129.00", source.productDetail.getNote());
        assertEquals(ApiConfig.detailHostUrl + 1, source.productDetail.getUrl());
    }

    @Test
    public void guestIsSentToLoginAtEachGate() {
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        // The desire count is kept to prove that no gate recorded anything for the guest.
        int desires = server.store.desires.size();
        // Each gated tap must start exactly one login screen naming the detail as FROM_ACT.
        for (int gate : new int[] {R.id.like_btn, R.id.already_have_btn, R.id.youhuiquan_info_layout,
                R.id.ask_person_btn, R.id.shop_cart_btn}) {
            click(act.findViewById(gate));
            assertLoginFrom(act);
        }
        // The SKU dialog itself opens for a guest; only its buy and gift buttons lead to login.
        Dialog sku = openSku(act, R.id.buy_btn);
        click(sku.findViewById(R.id.confirm_buy_btn));
        assertLoginFrom(act);
        click(sku.findViewById(R.id.gift_btn));
        assertLoginFrom(act);
        assertEquals(desires, server.store.desires.size());

        // logged in through the last gate, back on the goods, the same tap goes through
        click(act.findViewById(R.id.like_btn));
        // Logs in as user 3 on the login screen started by the like tap, while the detail stays
        // underneath.
        logInSeeded(follow(ActLogin.class), "13800000003");
        // The starting state is read after login, so the toggle check holds either way.
        boolean wanted = server.store.desire(3, 1, 0) != null;
        click(act.findViewById(R.id.like_btn));
        await("want saved", () -> (server.store.desire(3, 1, 0) != null) != wanted);
    }

    private static void assertLoginFrom(ActGoodsDetail act) {
        // Takes the next started intent, which must be login carrying the detail's class name as
        // FROM_ACT. It then requires the queue to be empty, so a second screen started by the same
        // tap fails the test.
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(ActGoodsDetail.class.getName(), next.getStringExtra("FROM_ACT"));
        assertNull(nextStarted());
    }

    @Test
    public void ownersAreInvitedToReview() {
        logInSeeded("13800000001");
        ActGoodsDetail act = openGoods(1, "保湿面霜");
        click(act.findViewById(R.id.ask_person_btn));
        ActYaoQingList list = follow(ActYaoQingList.class);
        ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.yaoqing_list)).getRefreshableView();
        await("owners", () -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        YaoQingAdapter adapter = (YaoQingAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Walks to the first owner with no invitations yet; the test needs at least one listed
        // owner whose inviteCount is 0.
        int row = 0;
        while (adapter.getItem(row).inviteCount > 0) {
            row++;
        }
        YaoQingItem owner = adapter.getItem(row);
        // The chosen owner must hold the store record that the test reads as owning goods 1.
        assertTrue(server.store.desire(owner.id, 1, 2) != null);
        View invite = adapter.getView(row, null, rows).findViewById(R.id.user_attention_op);
        click(invite);
        await("invited", () -> "邀请成功".equals(latestToast()));
        // invites is keyed first by 1 and then by the owner's id, and the tap must set that count
        // to exactly 1.
        assertEquals(1, (int) server.store.invites.get(1L).get(owner.id));
        // The button is read from a freshly built row, so its selected state comes from the
        // adapter's data and not from the clicked view.
        assertTrue(adapter.getView(row, null, rows).findViewById(R.id.user_attention_op).isSelected());
    }

    @Test
    public void goodsNotFoundAreAddedThenLinked() throws Exception {
        logInSeeded("13800000001");
        ActExperienceGoodsPublish publish = launch(ActExperienceGoodsPublish.class);
        // The nanoTime suffix keeps the name unique, so the first search finds nothing even if the
        // store holds goods added by earlier runs.
        String name = "手工皂" + System.nanoTime();

        // not found: add it, with a picture chosen and cropped, then it comes back linked
        ActLinkGoods link = linkFrom(publish);
        search(link, name);
        await("not found", () -> link.findViewById(R.id.not_find_layout).getVisibility() == View.VISIBLE);
        click(link.findViewById(R.id.add_link_goods));
        // Child screens are launched by the test itself from the intents their parent asked to
        // start, and their answers are delivered back with receiveResult.
        ShadowActivity.IntentForResult toSave = shadowOf(link).getNextStartedActivityForResult();
        ActGoodsSave save = launch(ActGoodsSave.class, toSave.intent);
        click(save.findViewById(R.id.image_choose_layout));
        ShadowActivity.IntentForResult toPhotos = shadowOf(save).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 40 by 40 PNG written to the cache directory is returned as the picked photo.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(save).receiveResult(toPhotos.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photos", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ShadowActivity.IntentForResult toCrop = shadowOf(save).getNextStartedActivityForResult();
        // the crop screen writes its output and answers it (Glide does not decode here, so the test writes it)
        assertEquals(ActCropImage.class.getName(), toCrop.intent.getComponent().getClassName());
        String cropped = toCrop.intent.getStringExtra("output");
        // Files.copy throws if the target already exists, so the crop output path must name a new
        // file.
        Files.copy(photo.toPath(), new File(cropped).toPath());
        shadowOf(save).receiveResult(toCrop.intent, Activity.RESULT_OK, new Intent().putExtra("output", cropped));
        type(save.findViewById(R.id.goods_name_text), name);
        type(save.findViewById(R.id.goods_contact_text), "13900000000");
        click(save.findViewById(R.id.publish_btn));
        await("saved", () -> server.store.goods.values().stream().anyMatch(g -> g.name.equals(name)));
        Store.GoodsItem added = server.store.goods.values().stream().filter(g -> g.name.equals(name)).findFirst().get();
        // The saved goods' cover must be among the uploads the stub server received, which shows
        // the picture was sent.
        assertTrue(server.uploads().contains(added.cover));
        await("success dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).isAttachedToWindow());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(save.isFinishing());
        // The save screen's result code and intent are passed to the link screen as the answer to
        // its request.
        shadowOf(link).receiveResult(toSave.intent, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        assertLinked(publish, link, added.id);

        // found now: chosen from the list and linked
        ActLinkGoods again = linkFrom(publish);
        search(again, name);
        ListView rows = (ListView) ((PullToRefreshListView) again.findViewById(R.id.goods_list)).getRefreshableView();
        // Exactly one row must follow the headers: the goods just added.
        await("found", () -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 1);
        click(again.findViewById(R.id.confirm_btn));
        // Confirming with nothing chosen only shows the need_choose_goods toast.
        assertEquals(again.getString(R.string.need_choose_goods), latestToast());
        int row = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
        idle(600);
        click(again.findViewById(R.id.confirm_btn));
        assertLinked(publish, again, added.id);
    }

    private static ActLinkGoods linkFrom(ActExperienceGoodsPublish publish) {
        click(publish.findViewById(R.id.add_link_goods));
        ShadowActivity.IntentForResult toLink = shadowOf(publish).getNextStartedActivityForResult();
        // The link screen must be requested with code 600.
        assertEquals(600, toLink.requestCode);
        return launch(ActLinkGoods.class, toLink.intent);
    }

    private static void search(ActLinkGoods link, String keyword) {
        EditText input = link.findViewById(R.id.input_text);
        type(input, keyword);
        // The search runs on the keyboard's search action, not on typing.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The link screen has closed with the goods, and the publish screen, given it, shows it. */
    private static void assertLinked(ActExperienceGoodsPublish publish, ActLinkGoods link, long goodsId) {
        assertTrue(link.isFinishing());
        Intent result = shadowOf(link).getResultIntent();
        assertEquals(goodsId, (long) ((BindedGoods) result.getSerializableExtra("goods")).id);
        // The publish screen gets the result through an intent naming the link class, and showing
        // the goods' name proves it took it.
        shadowOf(publish).receiveResult(new Intent(publish, ActLinkGoods.class), shadowOf(link).getResultCode(), result);
        assertTrue(texts(publish).contains(((BindedGoods) result.getSerializableExtra("goods")).name));
    }
}
