/*
 * Drives the app's browsing screens under Robolectric against the stub shop server, each test
 * going from the launcher through taps, typed words and pulls to assertions on the texts and
 * stores the screens fill. start() replays the splash and then builds IndexActivity from the
 * intent the splash started; shown() lets time pass, commits pending fragment transactions and
 * returns the visible page of a type. click() and tap() act as a user would, and texts(), names()
 * and text() read back what is drawn. openSearch() and finishSearch() share the static
 * searchIntent, so a search must be finished before the next is opened.
 */
package com.lorlavel.qcmoblieshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlavel.qclibrary.activity.product.widgets.QCProductListNavigationView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductServiceTagsView;
import com.lorlavel.qclibrary.data.QCActivitiesStore;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCQueryKeywordsStore;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserFavorAddRequest;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCEditTextActionBar;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.activities.ActivityDetailFragment;
import com.lorlavel.qcmoblieshop.activities.ActivityListFragment;
import com.lorlavel.qcmoblieshop.browser.BrowserFragment;
import com.lorlavel.qcmoblieshop.home.HomeFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.index.IndexCategoryFragment;
import com.lorlavel.qcmoblieshop.index.IndexParams;
import com.lorlavel.qcmoblieshop.loading.LoadingActivity;
import com.lorlavel.qcmoblieshop.product.ProductDetailFragment;
import com.lorlavel.qcmoblieshop.product.ProductListFragment;
import com.lorlavel.qcmoblieshop.search.SearchKeyWordsActivity;
import com.lorlavel.qcmoblieshop.user.UserMainFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browsing jobs (J5-J11, J27) from the app's launcher against the stub shop server. The screen is
 * tall, so each of the stub's product lists shows whole (at its top and bottom edge at once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BrowseJobsTest {

    /** The stub's catalogue and users as data.json has them (J5 adds a favourite). */
    @Before
    @After
    public void freshServer() {
        // Running this both before and after every test means each test starts and ends on the
        // stub's initial data, so a favourite added through addFavour cannot leak into another
        // test's lists.
        StubServer.call("POST", "stub/reset");
    }

    // ------------------------------------------------------------------ J5
    @Test
    public void homeShowsTheBannerAndTheFavouritesOfTheLoggedInUser() throws Exception {
        // No one is logged in after a fresh start, so the home page shows only its two
        // empty-library messages.
        IndexActivity guest = start();
        assertTrue(texts(shown(guest, HomeFragment.class).getView())
                .containsAll(Arrays.asList("您的食材库为空", "您尚未登录，暂时无法查看食材库")));

        // The favourite is added on the server after login, and a second IndexActivity is built so
        // its home page loads the favourites of the logged-in user instead of the guest state
        // already drawn.
        AppHost.login(guest);
        addFavour(guest, "1007");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        HomeFragment home = shown(index, HomeFragment.class);
        final RecyclerView list = home.getView().findViewById(R.id.home_store_recycle);
        // names() reads only bound rows, so the poll ends once the favourites have come back from
        // the stub and the list has laid them out.
        AppHost.waitFor(() -> names(list).equals(Arrays.asList("红富士苹果")));
        // Position 0 of this list is the header with the banner and the switch, so the first
        // favourite is at adapter position 1.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Arrays.asList("29.9", "元/2.5kg"), Arrays.asList(text(row, R.id.list_single_price), text(row, R.id.list_single_format)));
        // Two adds and one remove leave a count of 1, which must show in the row's counter and
        // also be in QCCartProductsStore for the favourite product, so the row writes through to
        // the cart store.
        click(row.findViewById(R.id.imgBtn_add));
        click(row.findViewById(R.id.imgBtn_add));
        click(row.findViewById(R.id.imgbtn_remove));
        assertEquals("1", text(row, R.id.tv_number));
        assertEquals(1, QCCartProductsStore.getCartProductItemNumber(index, QCFavorProductsStore.getFavorProducts(index).get(0)));

        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // The switch in the header changes the product rows to the two-column layout, which is the
        // only layout with list_two_title.
        click(header.findViewById(R.id.home_actities_switch));
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_two_title));

        // The header is looked up again after the switch, so the banner is read from the row the
        // list holds at position 0 now.
        header = list.findViewHolderForAdapterPosition(0).itemView;
        ViewPager banner = pager(header, R.id.home_actities_marquee);
        assertEquals(2, banner.getAdapter().getCount());
        // Without the smooth scroll the pager moves at once, so currentPage(), which matches a
        // child's left edge to the scroll position, finds the first page without waiting for an
        // animation.
        banner.setCurrentItem(0, false);
        click(currentPage(banner));
        assertEquals("活动详情", topTitle(shown(index, ActivityDetailFragment.class)));
    }

    // ------------------------------------------------------------------ J6
    @Test
    public void promotionsOpenTheProductListOrTheWebPageOfAnActivity() throws Exception {
        final IndexActivity index = start();
        // The promotions reach QCActivitiesStore in the background after start; the tab is opened
        // only once both stub promotions are stored.
        AppHost.waitFor(() -> QCActivitiesStore.getActivities(index).size() == 2);
        tab(index, 2);
        View activities = shown(index, ActivityListFragment.class).getView();
        assertTrue(texts(activities).containsAll(Arrays.asList("新鲜蔬菜节", "配送说明")));

        // Tapping the first promotion opens its products in ActivityDetailFragment, while the
        // second one, further down, opens a web page.
        tap(activities, "新鲜蔬菜节");
        ActivityDetailFragment detail = shown(index, ActivityDetailFragment.class);
        final RecyclerView products = detail.getView().findViewById(R.id.activity_recycle_detail);
        AppHost.waitFor(() -> names(products).equals(Arrays.asList("菠菜", "小白菜", "黄心土豆", "胡萝卜", "青椒", "娃娃菜")));
        SwipyRefreshLayout swipe = detail.getView().findViewById(R.id.activity_recycle_swipe);
        // A pull of +400 drags down from the top to refresh and -400 drags up from the bottom to
        // load more; both must show the spinner, end it, and still leave the six products.
        for (boolean down : new boolean[] {true, false}) {
            AppHost.drag(swipe, down ? 400 : -400);
            assertTrue(swipe.isRefreshing());
            AppHost.waitFor(() -> !swipe.isRefreshing());
            assertEquals(6, names(products).size());
        }
        // The right button of this page's top bar switches the rows to the two-column layout, as
        // the header switch does on home.
        click(topBar(detail).rightButton);
        assertNotNull(products.getChildAt(0).findViewById(R.id.list_two_title));

        // Back pops the detail page, which shows the promotion list again.
        index.onBackPressed();
        tap(shown(index, ActivityListFragment.class).getView(), "配送说明");
        BrowserFragment page = shown(index, BrowserFragment.class);
        assertEquals("内容详情", topTitle(page));
        // The text of this page is loaded as data rather than as a URL, so html() reads it from
        // what the WebView shadow recorded.
        assertTrue(html(page).contains("每日16:00前下单当日送达"));
    }

    /** A row reused for a product without images or formats (J5, J6, J9) shows nothing of its last product. */
    @Test
    public void reusedRowsShowNothingOfTheirLastProduct() throws Exception {
        final IndexActivity index = start();
        // A product with only an id stands for one the server no longer lists, so binding it has
        // no images or formats to show.
        QCProduct withdrawn = new QCProduct();               // no images, no formats
        withdrawn.setProductId("9999");
        // The favourites are replaced in the store directly; switching to another tab and back
        // rebuilds home so it reads them.
        QCFavorProductsStore.resetFavorProducts(index, new ArrayList<>(Arrays.asList(AppHost.product(index, "1007"), withdrawn)));
        tab(index, 1);
        tab(index, 0);
        // The row is bound first to position 1, the product 1007 with a price and format, then to
        // position 2, the bare product; both texts must be empty after the second binding.
        View row = rebind(shown(index, HomeFragment.class).getView().findViewById(R.id.home_store_recycle), 1, 2);
        assertEquals(Arrays.asList("", ""), Arrays.asList(text(row, R.id.list_single_price), text(row, R.id.list_single_format)));

        AppHost.waitFor(() -> QCActivitiesStore.getActivities(index).size() == 2);
        tab(index, 2);
        tap(shown(index, ActivityListFragment.class).getView(), "新鲜蔬菜节");
        ActivityDetailFragment detail = shown(index, ActivityDetailFragment.class);
        final RecyclerView products = detail.getView().findViewById(R.id.activity_recycle_detail);
        AppHost.waitFor(() -> names(products).size() == 6); // the last, 娃娃菜, has no image yet
        // Binding position 0 first gives the row an image, so a null drawable after binding
        // position 5 shows the row dropped it.
        assertNull(image(rebind(products, 0, 5), R.id.list_single_img));
        click(topBar(detail).rightButton);
        // The same check in the two-column layout, whose rows keep their image in list_two_img.
        assertNull(image(rebind(products, 0, 5), R.id.list_two_img));

        index.onBackPressed();
        tab(index, 1);
        // A leaf in the right column of the categories opens its products in a
        // ProductListFragment.
        tap(shown(index, IndexCategoryFragment.class).getView().findViewById(R.id.category_listview_right), "白菜");
        final ProductListFragment list = shown(index, ProductListFragment.class);
        AppHost.waitFor(() -> names(rows(list)).equals(Arrays.asList("小白菜", "大白菜", "娃娃菜")));
        // A category list shows the same rows as a search, so the reused row is checked there too,
        // from position 0 to the last, 娃娃菜.
        assertNull(image(rebind(rows(list), 0, 2), R.id.list_single_img));
    }

    // ------------------------------------------------------------------ J7
    @Test
    public void categoriesShowTheSelectedGroupsAndOpenALeafsProducts() throws Exception {
        IndexActivity index = start();
        tab(index, 1);
        View page = shown(index, IndexCategoryFragment.class).getView();
        View left = page.findViewById(R.id.category_listview_left);
        View right = page.findViewById(R.id.category_listview_right);
        // The left column holds the top groups; the right column mixes the selected group's
        // headers and leaves in one list, in that order.
        assertEquals(Arrays.asList("蔬菜", "水果", "肉禽蛋"), texts(left));
        assertEquals(Arrays.asList("叶菜", "菠菜", "白菜", "根茎茄果", "土豆", "胡萝卜", "青椒"), texts(right));
        // Selecting another group replaces the whole right column with that group's headers and
        // leaves.
        tap(left, "水果");
        assertEquals(Arrays.asList("苹果梨", "苹果", "梨", "柑橘", "橙子", "柚子"), texts(right));
        // Tapping a leaf opens a product list with only that leaf's products.
        tap(right, "橙子");
        final ProductListFragment list = shown(index, ProductListFragment.class);
        AppHost.waitFor(() -> names(rows(list)).equals(Arrays.asList("赣南脐橙")));
    }

    // ------------------------------------------------------------------ J8
    @Test
    public void searchFromHomeAndCategoriesOpensTheListOfTheWordOrTag() throws Exception {
        IndexActivity index = start();
        // The search history is stored on the device, so it is cleared to let the first search
        // screen start with an empty custom list.
        QCQueryKeywordsStore.clearCustomKeyWords(index);
        SearchKeyWordsActivity search = openSearch(index, topBar(shown(index, HomeFragment.class)).titleView);
        // The system words come from the splash's preload of hot words, so they show as soon as
        // the search screen is created.
        assertEquals(Arrays.asList("青椒", "苹果", "橙子", "鸡蛋", "牛肉"), texts(search.findViewById(R.id.id_flowlayout_system)));
        assertTrue(texts(search.findViewById(R.id.id_flowlayout_custom)).isEmpty());
        // The typed word is submitted with the bar's right button; the search screen then finishes
        // with a result that finishSearch hands back to IndexActivity, which opens a list titled
        // with the word.
        type(search, "甜");
        click(searchBar(search).rightButton);
        final ProductListFragment list = finishSearch(index, search, ProductListFragment.class);
        assertEquals("甜", topTitle(list));
        AppHost.waitFor(() -> names(rows(list)).size() == 5);

        index.onBackPressed();
        tab(index, 1);
        search = openSearch(index, topBar(shown(index, IndexCategoryFragment.class)).titleView);
        // The word just searched is now in the history, and tapping it searches again without
        // typing.
        tap(search.findViewById(R.id.id_flowlayout_custom), "甜");
        final ProductListFragment again = finishSearch(index, search, ProductListFragment.class);
        assertEquals("甜", topTitle(again));
        AppHost.waitFor(() -> names(rows(again)).size() == 5);
    }

    @Test
    public void searchIgnoresBlankWordsAndKeepsEachWordOnceNewestFirst() throws Exception {
        IndexActivity index = start();
        QCQueryKeywordsStore.clearCustomKeyWords(index);
        View bottomBar = index.findViewById(R.id.indicator_single);
        SearchKeyWordsActivity search = openSearch(index, topBar(shown(index, HomeFragment.class)).titleView);
        // While the search screen is open the bottom tab bar is hidden; it shows again once the
        // search result has reached IndexActivity.
        assertEquals(View.GONE, bottomBar.getVisibility());
        // Spaces alone are not a word, so submitting them leaves the search screen open and adds
        // nothing to the history.
        type(search, "   ");
        click(searchBar(search).rightButton);
        assertFalse(search.isFinishing());
        // Back finishes the search without a word, so IndexActivity stays on home.
        search.onBackPressed();
        finishSearch(index, search, HomeFragment.class);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertTrue(QCQueryKeywordsStore.getCustomKeyWords(index).isEmpty());

        search = Robolectric.buildActivity(SearchKeyWordsActivity.class).setup().get();
        // The padded word is trimmed before it is returned, and the keyboard's search action
        // submits it like the right button.
        type(search, " 甜 ");
        searchBar(search).editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("甜", shadowOf(search).getResultIntent().getStringExtra("queryKeyWord"));
        search = Robolectric.buildActivity(SearchKeyWordsActivity.class).setup().get();
        // A system word returns its own query word, which here differs from the label tapped, and
        // the history keeps the label.
        tap(search.findViewById(R.id.id_flowlayout_system), "橙子");
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("脐橙", shadowOf(search).getResultIntent().getStringExtra("queryKeyWord"));
        search = Robolectric.buildActivity(SearchKeyWordsActivity.class).setup().get();
        // The history lists the newest word first: 橙子 was chosen after 甜.
        assertEquals(Arrays.asList("橙子", "甜"), texts(search.findViewById(R.id.id_flowlayout_custom)));
        // Choosing a word already in the history moves it to the front and does not add a second
        // copy.
        tap(search.findViewById(R.id.id_flowlayout_custom), "甜");
        search = Robolectric.buildActivity(SearchKeyWordsActivity.class).setup().get();
        assertEquals(Arrays.asList("甜", "橙子"), texts(search.findViewById(R.id.id_flowlayout_custom)));
    }

    // ------------------------------------------------------------------ J9
    @Test
    public void productListSortsSwitchesAndPages() throws Exception {
        // The word 甜 matches five products in the stub, and their first order here is the
        // catalogue order the default sort returns to.
        final ProductListFragment list = searchFromHome(start(), "甜");
        final RecyclerView rows = rows(list);
        List<String> catalogue = Arrays.asList("小白菜", "胡萝卜", "红富士苹果", "砀山酥梨", "赣南脐橙");
        AppHost.waitFor(() -> names(rows).equals(catalogue));
        QCProductListNavigationView sort = list.getView().findViewById(R.id.product_list_top);
        // the bar is as wide in a themed context as in the activity it wraps
        assertEquals(sort.btnXL.getLayoutParams().width, new QCProductListNavigationView(
                new ContextThemeWrapper(list.getActivity(), android.R.style.Theme_Holo_Light)).btnXL.getLayoutParams().width);
        // Each sort button asks the stub for a new order; the second click on btnPrice gives
        // exactly the reverse of the first, and btnZH restores the catalogue order.
        click(sort.btnXL);
        AppHost.waitFor(() -> names(rows).equals(Arrays.asList("红富士苹果", "赣南脐橙", "小白菜", "胡萝卜", "砀山酥梨")));
        click(sort.btnPrice);
        AppHost.waitFor(() -> names(rows).equals(Arrays.asList("小白菜", "胡萝卜", "砀山酥梨", "红富士苹果", "赣南脐橙")));
        click(sort.btnPrice);
        AppHost.waitFor(() -> names(rows).equals(Arrays.asList("赣南脐橙", "红富士苹果", "砀山酥梨", "胡萝卜", "小白菜")));
        click(sort.btnZH);
        AppHost.waitFor(() -> names(rows).equals(catalogue));

        // In the grid layout the rows are built from list_two_title, which names() also reads.
        click(sort.btnGrid);
        assertNotNull(rows.getChildAt(0).findViewById(R.id.list_two_title));
        final SwipyRefreshLayout swipe = list.getView().findViewById(R.id.product_recycle_swipe);
        // Pulling up asks for a next page; the stub has no more than the five, so a toast says so
        // and the list is unchanged.
        AppHost.drag(swipe, -400);
        AppHost.waitForToast("暂时没有更多食材了");
        assertEquals(catalogue, names(rows));
        // The toast count is cleared so the refresh that follows can be checked to show none.
        ShadowToast.reset();
        AppHost.drag(swipe, 400);
        assertTrue(swipe.isRefreshing());
        AppHost.waitFor(() -> !swipe.isRefreshing());
        assertEquals(catalogue, names(rows));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * The list is opened from the 苹果 category, and a search from its title must search the word
     * alone, not the word within that category.
     */
    @Test
    public void productListTitleSearchesAgainWithoutTheCategory() throws Exception {
        IndexActivity index = start();
        tab(index, 1);
        View page = shown(index, IndexCategoryFragment.class).getView();
        tap(page.findViewById(R.id.category_listview_left), "水果");
        tap(page.findViewById(R.id.category_listview_right), "苹果");
        final ProductListFragment list = shown(index, ProductListFragment.class);
        AppHost.waitFor(() -> names(rows(list)).equals(Arrays.asList("红富士苹果")));

        SearchKeyWordsActivity search = openSearch(index, topBar(list).titleView);
        type(search, "榴莲");
        click(searchBar(search).rightButton);
        finishSearch(index, search, ProductListFragment.class);
        // 榴莲 matches nothing, so the list shows its empty message, has no rows and takes the word
        // as its title.
        AppHost.waitFor(() -> texts(list.getView()).contains("未查询到任何食材"));
        assertEquals("榴莲", topTitle(list));
        assertTrue(names(rows(list)).isEmpty());

        search = openSearch(index, topBar(list).titleView);
        type(search, "甜");
        click(searchBar(search).rightButton);
        finishSearch(index, search, ProductListFragment.class);
        // All five products of 甜 come back, more than the one product of the category, and the
        // empty message is gone.
        AppHost.waitFor(() -> names(rows(list)).size() == 5);
        assertFalse(texts(list.getView()).contains("未查询到任何食材"));
    }

    // ------------------------------------------------------------------ J10
    @Test
    public void productDetailShowsTheProductWithItsPopupsAndCounter() throws Exception {
        IndexActivity index = start();
        // 菠菜 matches one product only, which openDetail needs.
        ProductDetailFragment detail = openDetail(index, "菠菜");
        View v = detail.getView();
        assertEquals("产品详情", topTitle(detail));
        assertEquals(Arrays.asList("菠菜 今晨采摘", "叶片肥厚，适合清炒和做汤", "4.8", "元/500g", "快递:0.0", "急速配送", "示例商城自营"),
                Arrays.asList(text(v, R.id.product_detail_title), text(v, R.id.product_detail_desc),
                        text(v, R.id.product_detail_price), text(v, R.id.product_detail_format),
                        text(v, R.id.product_detail_kuaidi), text(v, R.id.product_detail_xiaoliang),
                        text(v, R.id.product_detail_gonghuo)));
        QCProductServiceTagsView tags = v.findViewById(R.id.product_detail_tags);
        assertTrue(texts(tags).contains("当日新鲜"));
        // popup() returns the latest popup window of the application, so each call after a click
        // sees the window that click opened.
        click(tags.tvDetail);
        assertTrue(texts(popup().getContentView()).contains("当日新鲜"));
        click(popup().getContentView().findViewById(R.id.product_tagdetails_close));
        assertFalse(popup().isShowing());
        click(v.findViewById(R.id.product_detail_parameters));
        assertTrue(texts(popup().getContentView()).containsAll(Arrays.asList("产地", "山东临沂", "储存", "冷藏2天")));
        click(popup().getContentView().findViewById(R.id.product_param_close));

        // The add button of the detail page writes to the cart store as the list rows do, and the
        // favourite button still offers to add since no one is logged in.
        click(v.findViewById(R.id.imgBtn_add));
        assertEquals("1", text(v, R.id.tv_number));
        assertEquals(1, QCCartProductsStore.getmCartProducts(index).size());
        assertEquals("加入食材库", text(v, R.id.product_detail_favors));

        // The extra-content button opens a BrowserFragment whose data holds the product's title as
        // a heading.
        click(v.findViewById(R.id.product_detail_h5extra));
        BrowserFragment more = shown(index, BrowserFragment.class);
        assertEquals("图文介绍", topTitle(more));
        assertTrue(html(more).contains("<h3>菠菜 今晨采摘</h3>"));
    }

    /**
     * The product 9999 is absent from the stub, so refreshing its detail fails with a toast, and
     * the page keeps the title it was opened with.
     */
    @Test
    public void productDetailReportsAFailedRefresh() throws Exception {
        IndexActivity index = start();
        QCProduct withdrawn = new QCProduct();
        withdrawn.setProductId("9999");
        withdrawn.setProductTitle("已下架的食材");
        QCFavorProductsStore.resetFavorProducts(index, new ArrayList<>(Arrays.asList(withdrawn)));
        // Switching to another tab and back rebuilds home so it shows the replaced favourites.
        tab(index, 1);
        tab(index, 0);
        tap(shown(index, HomeFragment.class).getView(), "已下架的食材");
        ProductDetailFragment detail = shown(index, ProductDetailFragment.class);
        AppHost.waitForToast("请求失败,商品不存在");
        assertEquals("已下架的食材", text(detail.getView(), R.id.product_detail_title));
    }

    // ------------------------------------------------------------------ J11
    @Test
    public void photoViewerOpensAtTheTappedImageAndCloses() throws Exception {
        ProductDetailFragment detail = openDetail(start(), "菠菜");
        ViewPager images = pager(detail.getView(), R.id.product_detail_marquee);
        images.setCurrentItem(1, false); // the user swipes to the second image
        // A short wait lets the pager lay out its second page before currentPage() looks for it.
        AppHost.passTime(100);
        click(currentPage(images));
        PopupWindow viewer = popup();
        assertTrue(viewer.isShowing());
        ViewPager photos = viewer.getContentView().findViewById(R.id.photo_viewpager_id);
        // The viewer holds both images and opens at the one tapped, index 1.
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
        click(viewer.getContentView().findViewById(R.id.photo_viewpager_close));
        assertFalse(viewer.isShowing());
        // Closing the viewer leaves the detail page shown beneath it.
        assertTrue(detail.isVisible());
    }

    // ------------------------------------------------------------------ J27
    @Test
    public void userCentrePagesShowTheServersPagesUnderTheirTitles() throws Exception {
        IndexActivity index = start();
        tab(index, 4);
        // The root the stub returns is used to build the URLs the user pages are expected to load.
        String root = StubServer.start();
        String[][] pages = {{"关于我们", "aboutUs"}, {"服务条款", "serverRuler"}, {"常见问题", "questionAnswer"}};
        for (String[] p : pages) {
            tap(shown(index, UserMainFragment.class).getView(), p[0]);
            BrowserFragment page = shown(index, BrowserFragment.class);
            assertEquals(p[0], topTitle(page));
            // These pages load a server URL rather than data, so the URL is read from the WebView
            // shadow.
            String url = shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(root + "ecpro/index.php/mobile/html/" + p[1] + ".html", url);
            // The same path asked of the stub directly serves a page whose heading is the title
            // shown in the bar.
            assertTrue(StubServer.call("GET", url.substring(root.length())).contains("<h2>" + p[0] + "</h2>"));
            index.onBackPressed();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The app from its launcher: the splash preloads categories and hot words, then opens the tabs. */
    private static IndexActivity start() throws Exception {
        // The first-loading flag is stored before LoadingActivity is built, so the splash reads it
        // at setup.
        QCSharedPreferenceUtils.addToSharedPreferences(AppHost.reset(), IndexParams.sp_isFirstLoading, false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // 3200 ms lets the splash finish its preloads and start the next screen, whose intent
        // IndexActivity is then built from.
        AppHost.passTime(3200);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        // A further 500 ms lets the tabs load their first pages before a test uses them.
        AppHost.passTime(500);
        return index;
    }

    private static ProductListFragment searchFromHome(IndexActivity index, String word) throws Exception {
        SearchKeyWordsActivity search = openSearch(index, topBar(shown(index, HomeFragment.class)).titleView);
        type(search, word);
        click(searchBar(search).rightButton);
        return finishSearch(index, search, ProductListFragment.class);
    }

    /** The detail of the only product found for the word, once its two images came from the server. */
    private static ProductDetailFragment openDetail(IndexActivity index, String word) throws Exception {
        final ProductListFragment list = searchFromHome(index, word);
        // The wait needs exactly one row so that the first child is the product searched for.
        AppHost.waitFor(() -> names(rows(list)).size() == 1);
        click(rows(list).getChildAt(0).findViewById(R.id.list_single_title));
        ProductDetailFragment detail = shown(index, ProductDetailFragment.class);
        ViewPager images = pager(detail.getView(), R.id.product_detail_marquee);
        // Both the adapter count and the child count must be 2, so both pages are laid out and
        // currentPage() can find them.
        AppHost.waitFor(() -> images.getAdapter().getCount() == 2 && images.getChildCount() == 2);
        return detail;
    }

    /**
     * Written by openSearch and read by finishSearch; a finishSearch always refers to the search
     * opened last.
     */
    private static Intent searchIntent;

    /** Taps a search bar; the search screen it starts for result (110) is created from its intent. */
    private static SearchKeyWordsActivity openSearch(Activity host, View searchBar) throws Exception {
        click(searchBar);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SearchKeyWordsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The mask keeps the low 16 bits, so a request code with higher bits set, such as 0x1006E,
        // still compares as 110.
        assertEquals(110, started.requestCode & 0xffff);
        searchIntent = started.intent;
        return Robolectric.buildActivity(SearchKeyWordsActivity.class, searchIntent).setup().get();
    }

    /** The finished search screen's result goes back to IndexActivity, as Android hands it on. */
    private static <T extends Fragment> T finishSearch(IndexActivity index, SearchKeyWordsActivity search, Class<T> next)
            throws Exception {
        assertTrue(search.isFinishing());
        // The result goes to IndexActivity under the intent it started, with the code and data the
        // search screen set when it finished.
        shadowOf(index).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return shown(index, next);
    }

    private static QCEditTextActionBar searchBar(Activity search) {
        return search.findViewById(R.id.base_topbar);
    }

    private static void type(Activity search, String text) {
        searchBar(search).editText.setText(text);
    }

    /**
     * The favourite is added through the app's own server call on the current user's session;
     * AppHost.answer returns the response the listener got.
     */
    private static void addFavour(Activity activity, String productId) throws Exception {
        QCServerUserFavorAddRequest request = new QCServerUserFavorAddRequest();
        request.product = new QCProduct();
        request.product.setProductId(productId);
        assertTrue(AppHost.answer((QCServerConnectFinishedListener<QCServerBaseResponse> l) ->
                QCServerUserConnect.addFavor(activity, request, l)).mErrorMsg.isSuccess);
    }

    /** The visible fragment of that type (the page on top). */
    private static <T extends Fragment> T shown(Activity activity, Class<T> type) throws Exception {
        // Time passes first so posted work and commits run, then pending transactions are executed
        // before the search.
        AppHost.passTime(300);
        activity.getFragmentManager().executePendingTransactions();
        T found = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // A later visible match replaces an earlier one, so the fragment last in the manager's
            // list wins.
            found = type.isInstance(f) && f.isVisible() ? type.cast(f) : found;
        }
        assertNotNull(type.getSimpleName() + " is not shown", found);
        return found;
    }

    private static void tab(IndexActivity index, int position) throws Exception {
        click(((ViewGroup) index.findViewById(R.id.indicator_single)).getChildAt(position));
    }

    private static void click(View view) throws Exception {
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails the test.
        assertTrue(view.performClick());
        // 300 ms lets the work posted by the click run before the next step.
        AppHost.passTime(300);
    }

    /** Taps the text as a user does: the nearest view around it that takes clicks. */
    private static void tap(View root, String text) throws Exception {
        View view = null;
        for (TextView t : textViews(root)) {
            // Only the first TextView whose whole text equals the word is kept; a later match is
            // ignored.
            view = view == null && text.equals(t.getText().toString()) ? t : view;
        }
        assertNotNull("no " + text, view);
        // A text often sits inside a clickable row, so the walk climbs parents until one has a
        // click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        // The view is added before its children, so the list follows layout order, depth first.
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Texts of every TextView under the view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews(view)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static QCSimlpeActionBar topBar(Fragment page) {
        return page.getView().findViewById(R.id.base_topbar);
    }

    private static String topTitle(Fragment page) {
        return topBar(page).titleView.getText().toString();
    }

    private static RecyclerView rows(ProductListFragment list) {
        return list.getView().findViewById(R.id.product_recycle);
    }

    /** Names (first word of the title) of a product list's rows, by position. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Rows not yet bound give no holder and are skipped, and so are rows such as the home
        // header that have neither title view.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View title = holder == null ? null : holder.itemView.findViewById(R.id.list_single_title);
            // The two-column title is looked up only when a holder exists and has no single-layout
            // title.
            title = holder == null || title != null ? title : holder.itemView.findViewById(R.id.list_two_title);
            if (title != null) {
                // The name is the title up to its first space, so 菠菜 今晨采摘 gives 菠菜.
                out.add(((TextView) title).getText().toString().split(" ")[0]);
            }
        }
        return out;
    }

    /** A new row of the list bound to the product at from, then bound again to the one at to, as scrolling reuses rows. */
    @SuppressWarnings("unchecked")
    private static View rebind(RecyclerView list, int from, int to) {
        // The raw adapter type lets a holder of any view type be bound again to another position.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is created for the view type of from, and the same holder is then bound to
        // to, as when a scrolled-off row is reused.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(from));
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView;
    }

    private static Drawable image(View row, int id) {
        return ((ImageView) row.findViewById(id)).getDrawable();
    }

    /** The ViewPager of an image carousel (QCSimpleMarqueeLayout). */
    private static ViewPager pager(View parent, int marqueeId) {
        // The carousel's first child is its ViewPager.
        return (ViewPager) ((ViewGroup) parent.findViewById(marqueeId)).getChildAt(0);
    }

    /** The page a ViewPager shows now. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll position; none
            // matches while the pager is between pages, which fails the test.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String html(BrowserFragment page) {
        // Only the data of the last load with a base URL is read, so pages opened by URL give
        // nothing here.
        return shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private static PopupWindow popup() {
        // The latest popup of the whole application, shown by whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
