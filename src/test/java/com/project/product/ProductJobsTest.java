/*
 * Runs each product library job from start to finish through the real activities: the nearby list
 * with its industry filter and search, adding a library with photos, the detail screen with
 * products, partners and collecting, proxying, sharing, the collection list, company libraries and
 * paged lists. Static helpers seed the server store while holding its lock. They also drive taps,
 * long presses, alert dialogs and the action bar popup. Activities pass results to each other by
 * feeding a started intent and the second activity's result code and data back through
 * receiveResult. Started intents are read in order with nextStarted, so a test drains the old ones
 * before it expects a new one.
 */
package com.project.product;

import static com.project.knowledge.Screens.adapter;
import static com.project.knowledge.Screens.clickItem;
import static com.project.knowledge.Screens.pullDown;
import static com.project.knowledge.Screens.pullUp;
import static com.project.knowledge.Screens.row;
import static com.project.knowledge.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.bean.Category;
import com.project.bean.FriendBean;
import com.project.bean.ProductLib;
import com.project.dao.ServerDao;
import com.project.fragment.HomeShareFragment;
import com.project.test.ServerTest;
import com.project.ui.IndexActivity;
import com.project.ui.PhotoViewActivity;
import com.project.ui.SearchActivity;
import com.project.ui.ShareCustomActivity;
import com.project.ui.mine.MyPapaActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.CategorySelectActivity;
import com.project.ui.product.ProCompanyActivity;
import com.project.ui.product.ProductLibAddActivity;
import com.project.ui.product.ProductLibDetailActivity;
import com.project.ui.product.ProductLibListActivity;
import com.project.ui.renmai.FriendListActivity;

import apiserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The product library jobs, each from its start through the real screens. */
public class ProductJobsTest extends ServerTest {
	/**
	 * Shared by every test in the class and never reset, so each call to user gets a new phone
	 * number and name.
	 */
	private static int phones = 0;

	/** A user in an industry; lon/lat > 0 is the location the app last saved on the server. */
	static Store.Row user(String industry, double lon, double lat) {
		// The counter is formatted to four digits, so the first call yields phone 13600000001 and
		// name 用户1.
		Store.Row u = newUser("1360000" + String.format("%04d", ++phones), "pw");
		u.set("industry", industry, "user", "用户" + phones);
		// A lon of 0 or below stores no location on the row, which is how tests make a user with
		// no saved fix.
		if (lon > 0) {
			u.set("lon", String.valueOf(lon), "lat", String.valueOf(lat));
		}
		return u;
	}

	/**
	 * Inserts a published library with fixed money values: share 5, reward 10, original 100, floor
	 * 80, share count 0. The detail test reads these back as text.
	 */
	static Store.Row depot(Store.Row owner, String title, String iid) {
		synchronized (server.store) {
			return server.store.insert("depot", "uid", owner.s("id"), "tid", owner.s("tid"), "cid", iid, "type", "1",
					"title", title, "desc", "", "display", "1", "share_sum", "5", "reward_sum", "10",
					"original_price", "100", "floor_price", "80", "cover", "", "valid", "1", "share_num", "0",
					"agent_num", "0", "state", "1", "ctime", Store.now());
		}
	}

	/**
	 * A friendship is two rows, one in each direction.
	 */
	static void friends(Store.Row a, Store.Row b) {
		synchronized (server.store) {
			server.store.insert("friend", "uid", a.s("id"), "fid", b.s("id"));
			server.store.insert("friend", "uid", b.s("id"), "fid", a.s("id"));
		}
	}

	/**
	 * kv holds column and value pairs in turn, as where takes them; the count is taken while
	 * holding the store's lock.
	 */
	static int count(String table, Object... kv) {
		synchronized (server.store) {
			return server.store.where(table, kv).size();
		}
	}

	/**
	 * Returns the view of the first HomeShareFragment. get() throws if no such fragment is
	 * attached.
	 */
	static View shareTab(IndexActivity index) {
		return index.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeShareFragment).findFirst().get().getView();
	}

	/**
	 * Reads the items in adapter order through Screens.adapter, so the pull-to-refresh header is
	 * not counted.
	 */
	static List<String> titles(PullToRefreshListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			out.add(((ProductLib) adapter(list).getItem(i)).title);
		}
		return out;
	}

	/** A tap as the list sees it: a row that takes clicks itself gets it, else the list's item click runs. */
	static void tap(AbsListView list, int position) {
		// getView makes a fresh row rather than reading the one on screen. A row that is clickable
		// itself takes the tap, which the list's item click would never reach.
		View v = list.getAdapter().getView(position, null, list);
		if (v.isClickable()) {
			v.performClick();
		} else {
			list.performItemClick(v, position, 0);
		}
	}

	/**
	 * The lambda can write only to an effectively final holder, so the first intent found is kept
	 * in a one-slot array.
	 */
	static Intent started(Activity a) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted(a)) != null);
		return next[0];
	}

	/**
	 * Consumes every intent started so far, so that the next nextStarted sees only new ones.
	 */
	static void drain(Activity a) {
		while (nextStarted(a) != null) {
		}
	}

	static void confirm() {
		// Presses the positive button of the newest dialog, then runs the main looper so whatever
		// the press posts is handled before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the dialog that says msg and takes its right-hand button. */
	static void answer(String msg) {
		// String.valueOf turns a missing message into "null", so the check keeps waiting instead
		// of throwing.
		waitUntil(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(msg));
		confirm();
	}

	static View menu(Activity a, int id) {
		// Opens the action bar popup, then looks up id in it. The result is null when the popup
		// has no such entry.
		a.findViewById(R.id.action_bar_right_btn).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static ProductLibDetailActivity detail(Intent intent) {
		ProductLibDetailActivity d = start(ProductLibDetailActivity.class, intent);
		// The name is filled in only after the library loads, so a non-empty name means the detail
		// is ready.
		waitUntil(() -> !text(d, R.id.tvName).isEmpty());
		return d;
	}

	static ArrayList<String> photos(int n) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// Writes the same four bytes into each temp file. The file is deleted when the JVM
			// exits, and its path is collected for the picker result.
			File f = File.createTempFile("photo", ".jpg");
			f.deleteOnExit();
			FileOutputStream out = new FileOutputStream(f);
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			out.close();
			paths.add(f.getPath());
		}
		return paths;
	}

	/** Picks photos for product block i of the add screen and waits for their uploads. */
	static GridView addPhotos(ProductLibAddActivity add, int block, int n) throws Exception {
		// Block i is child i of layAddContent, and each block has its own photo grid.
		GridView grid = (GridView) ((LinearLayout) add.findViewById(R.id.layAddContent)).getChildAt(block)
				.findViewById(R.id.gridView);
		int before = grid.getAdapter().getCount();
		// Item 0 is the add button; it starts TakePhotoActivity. Its result returns n temp paths
		// under many_photo_path_arr.
		grid.performItemClick(null, 0, 0);
		Intent toPhoto = nextStarted(add);
		assertEquals("com.project.ui.TakePhotoActivity", toPhoto.getComponent().getClassName());
		shadowOf(add).receiveResult(toPhoto, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("many_photo_path_arr", photos(n)));
		// The uploads end in the background, so the test waits until the grid has grown by exactly
		// n. For example, with n = 4 an empty grid goes from 1 item to 5.
		waitUntil(() -> grid.getAdapter().getCount() == before + n);
		return grid;
	}

	/** Holds a finger on item i of the grid past the long-press time, then lifts it. */
	static void longPress(GridView grid, int i) {
		// Laying the grid out first makes the child for item i exist and gives it bounds.
		drawn(grid);
		// Children are numbered from the first visible position, so item i is shifted to its child
		// index.
		View item = grid.getChildAt(i - grid.getFirstVisiblePosition());
		// The touch lands at the item's centre, so the grid maps it to item i.
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twice the long-press timeout lets the pending long press fire before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		// The up event keeps down time t, so both events form one gesture.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many of the grid's items are laid out on the screen. */
	static int drawn(GridView grid) {
		// 100 ms of main-looper time lets pending layout passes run. Only children already laid
		// out are counted, not the adapter's items.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return grid.getChildCount();
	}

	static void typeProduct(ProductLibAddActivity add, int block, String title, String desc) {
		View v = ((LinearLayout) add.findViewById(R.id.layAddContent)).getChildAt(block);
		((EditText) v.findViewById(R.id.edName)).setText(title);
		((EditText) v.findViewById(R.id.edContent)).setText(desc);
	}

	static void typeLibrary(ProductLibAddActivity add, String title, String floor, String original) {
		((EditText) add.findViewById(R.id.edName)).setText(title);
		((EditText) add.findViewById(R.id.edContent)).setText("整套办公家具");
		((EditText) add.findViewById(R.id.edMoneyShare)).setText("5");
		((EditText) add.findViewById(R.id.edMoneyJiangli)).setText("20");
		((EditText) add.findViewById(R.id.edMoneyDijia)).setText(floor);
		((EditText) add.findViewById(R.id.edMoneyYuanjia)).setText(original);
	}

	@Test
	public void nearbyListFilterSearchAndOpen() {
		// me has no location, near lies about 0.01 degrees from the fix below, and far lies much
		// farther away. Only the tea is in industry 6, so industry 5 shows the two purifiers,
		// nearest first.
		Store.Row me = user("5", 0, 0), near = user("5", 116.41, 39.91), far = user("5", 121.47, 31.23);
		Store.Row closest = depot(near, "近处的净水器", "5");
		depot(far, "远处的净水器", "5");
		depot(near, "近处的茶叶", "6");
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		settle();
		// Before any fix, opening the main screen shows the location-failure toast.
		assertEquals("定位失败，请检查是否开启定位", lastToast());
		fix(116.40, 39.90);
		waitUntil(() -> "116.4".equals(new ServerDao(index).getLon()));
		assertEquals(1, shadowOf((LocationManager) index.getSystemService(Context.LOCATION_SERVICE))
				.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size()); // each fix comes once
		View tab = shareTab(index);
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.listview_refresh);
		pullDown(list);
		// The list is ordered by distance from (116.40, 39.90), so 近处 comes before 远处, and the tea
		// is filtered out.
		waitUntil(() -> titles(list).equals(Arrays.asList("近处的净水器", "远处的净水器")));

		// Drains the earlier starts, so the next nextStarted is the category screen.
		drain(index);
		tab.findViewById(R.id.btnSelect).performClick();
		Intent toSelect = nextStarted(index);
		CategorySelectActivity select = start(CategorySelectActivity.class, toSelect);
		// The adapter is taken with its header wrapper, so position 1 is the first real row, the
		// "all" entry.
		ListView industries = ((PullToRefreshListView) select.findViewById(R.id.listview_refresh)).getRefreshableView();
		((HeaderViewListAdapter) industries.getAdapter()).getView(1, null, industries).performClick(); // "all"
		shadowOf(index).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// With every industry shown, the list holds one page at most: 20 rows, or fewer when the
		// store has fewer libraries.
		waitUntil(() -> rows(list) == Math.min(20, count("depot"))); // every industry

		tab.findViewById(R.id.btnSearch).performClick();
		Intent toSearch = nextStarted(index);
		SearchActivity search = start(SearchActivity.class, toSearch);
		GridView hot = (GridView) search.findViewById(R.id.gridView);
		// The hot words match the hotfont table row for row.
		waitUntil(() -> hot.getAdapter().getCount() == count("hotfont"));
		EditText box = (EditText) search.findViewById(R.id.editSearch);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching with an empty box shows only the search_null_toast message.
		assertEquals(search.getString(R.string.search_null_toast), lastToast());
		// Tapping the first hot word fills the box; the search's result then goes back to the main
		// screen.
		tap(hot, 0);
		assertEquals("净水器", box.getText().toString());
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(index).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Searching 净水器 finds both purifiers and leaves out the tea.
		waitUntil(() -> titles(list).equals(Arrays.asList("近处的净水器", "远处的净水器")));

		row(list, 0).performClick();
		// Row 0 is the closest library, and its detail opens by id.
		assertEquals(closest.s("id"), nextStarted(index).getStringExtra("id"));
	}

	@Test
	public void addLibraryThenSeeItInUserCentreAndNearby() throws Exception {
		// An empty phone number makes the add button ask the user to bind a phone first.
		Store.Row me = newUser("", "pw");
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		settle();
		drain(index);
		View tab = shareTab(index);
		tab.findViewById(R.id.btnAdd).performClick();
		confirm(); // "未绑定手机号": bind
		Intent toBind = nextStarted(index);
		assertEquals("com.project.ui.BindPhoneActivity", toBind.getComponent().getClassName());
		// A successful bind lets the main screen go on to the add screen. started polls for that
		// intent rather than reading it once.
		shadowOf(index).receiveResult(toBind, Activity.RESULT_OK, null);
		Intent toAdd = started(index);
		// The default of true in this check means the extra must be present and false.
		assertFalse(toAdd.getBooleanExtra("isCompany", true));
		ProductLibAddActivity add = start(ProductLibAddActivity.class, toAdd);

		add.findViewById(R.id.tvCategory).performClick();
		Intent toIndustry = nextStarted(add);
		CategorySelectActivity industry = start(CategorySelectActivity.class, toIndustry);
		PullToRefreshListView industries = (PullToRefreshListView) industry.findViewById(R.id.listview_refresh);
		waitUntil(() -> rows(industries) > 0);
		// Position 4 counts the list's header. The pick shows as 建筑, and the library is later
		// saved with category "4".
		clickItem(industries, 4); // the fourth industry
		shadowOf(add).receiveResult(toIndustry, shadowOf(industry).getResultCode(), shadowOf(industry).getResultIntent());
		assertEquals("建筑", text(add, R.id.tvCategory));

		// Four photos in block 0 give the add button plus four items.
		GridView first = addPhotos(add, 0, 4);
		first.performItemClick(null, 1, 0);
		assertEquals(PhotoViewActivity.class.getName(), nextStarted(add).getComponent().getClassName());
		// A long press on item 2 asks to delete that photo and starts nothing. confirm removes it,
		// leaving the add button and three photos.
		longPress(first, 2);
		assertEquals(null, nextStarted(add)); // the long press opens nothing
		confirm();
		assertEquals(4, drawn(first)); // the add button and three photos, in two rows
		first.performItemClick(null, 0, 0);
		Intent toMore = nextStarted(add);
		assertEquals(3, toMore.getIntExtra("maxCount", 0)); // room for three more
		// Cancelling the picker adds nothing to the grid.
		shadowOf(add).receiveResult(toMore, Activity.RESULT_CANCELED, null);
		typeProduct(add, 0, "办公桌", "一米四实木");
		// tvAddMore appends block 1. Block 0 keeps its photos and text.
		add.findViewById(R.id.tvAddMore).performClick();
		first.performItemClick(null, 0, 0); // the locked block still opens its own photos
		// Once locked, the grid has no add button, so item 0 is the first photo: the viewer opens
		// at position 0 with all three images.
		assertEquals(0, nextStarted(add).getIntExtra(PhotoViewActivity.IMAGE_POSITION, -1));
		assertEquals(3, PhotoViewActivity.images.size());
		longPress(first, 1);
		assertEquals("已添加的产品图片不可删除", lastToast());
		// Block 1 gets one photo and its own text before the library's fields are typed.
		addPhotos(add, 1, 1);
		typeProduct(add, 1, "办公椅", "人体工学");
		typeLibrary(add, "整套办公家具", "80", "100");
		// Submitting saves one library under category "4" with two goods, one per block, and
		// finishes the add screen.
		add.findViewById(R.id.action_bar_right_btn_text).performClick();
		waitUntil(add::isFinishing);
		settle();
		Store.Row lib = server.store.first("depot", "uid", me.s("id"));
		assertEquals("4", lib.s("cid"));
		assertEquals(2, count("goods", "did", lib.s("id")));

		// An OK result from the add screen sends the main screen to me's user centre, where the
		// new library is the only product.
		shadowOf(index).receiveResult(toAdd, Activity.RESULT_OK, null);
		Intent toCentre = nextStarted(index);
		assertEquals(me.s("id"), toCentre.getStringExtra("cid"));
		UserCenterActivity centre = start(UserCenterActivity.class, toCentre);
		ListView mine = (ListView) centre.findViewById(R.id.lvProduct);
		waitUntil(() -> mine.getAdapter().getCount() == 1);

		// Once a fix is saved, pulling the nearby list down shows the new library.
		fix(116.40, 39.90);
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.listview_refresh);
		waitUntil(() -> new ServerDao(index).getLon() != null);
		pullDown(list);
		waitUntil(() -> titles(list).contains("整套办公家具"));
	}

	@Test
	public void libraryDetailProductsPartnersAndCollect() {
		// owner and partner have locations and me has none. The agreement row with state 3 ties
		// partner to the library as a partner.
		Store.Row owner = user("2", 116.41, 39.91), partner = user("2", 116.42, 39.92), me = user("2", 0, 0);
		Store.Row lib = depot(owner, "办公桌椅套装", "2");
		synchronized (server.store) {
			lib.put("desc", "实木桌椅");
			// Four image urls give the product's photo grid four items.
			server.store.insert("goods", "did", lib.s("id"), "title", "办公桌", "desc", "一米四",
					"img", Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg",
							"http://127.0.0.1:9/c.jpg", "http://127.0.0.1:9/d.jpg"));
			server.store.insert("agreement", "did", lib.s("id"), "uid", partner.s("id"), "fid", owner.s("id"), "state", "3");
		}
		loginAs(me);
		ProductLibDetailActivity d = detail(new Intent().putExtra("id", lib.s("id")).putExtra("sharefrom", "分享自：张三"));
		assertEquals("办公桌椅套装", text(d, R.id.tvName));
		// These texts come from the values depot writes: share 5, share count 0, original 100 and
		// floor 80. The sharefrom extra is shown as it was passed.
		assertEquals("分享金：5", text(d, R.id.tvMoneyShare));
		assertEquals("分享次数：0", text(d, R.id.tvShareCount));
		assertEquals("原价：100", text(d, R.id.tvYuanjia));
		assertEquals("底价：80", text(d, R.id.tvDijia));
		assertEquals("实木桌椅", text(d, R.id.tvContent));
		assertEquals("分享自：张三", text(d, R.id.tvShareFrom));

		ListView goods = (ListView) d.findViewById(R.id.listView);
		GridView imgs = (GridView) goods.getChildAt(0).findViewById(R.id.gridView);
		assertEquals(4, drawn(imgs));
		// Item 1 opens the viewer, whose pager holds all four images.
		imgs.performItemClick(null, 1, 0);
		PhotoViewActivity photo = start(PhotoViewActivity.class, nextStarted(d));
		assertEquals(4, ((ViewPager) photo.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertNotNull(photo.indicator);

		ListView partners = (ListView) d.findViewById(R.id.listViewUser);
		// Partner row 0 opens the partner's user centre, passing their id as cid.
		partners.getAdapter().getView(0, null, partners).performClick();
		assertEquals(partner.s("id"), nextStarted(d).getStringExtra("cid"));

		// Before collecting, the entry reads 扒扒. Tapping it adds one collect row; the menu then
		// reads 取消扒扒, and tapping again removes the row.
		TextView papa = (TextView) menu(d, R.id.btnMenuPapa);
		assertEquals("扒扒", papa.getText().toString());
		papa.performClick();
		waitUntil(() -> count("collect", "uid", me.s("id"), "did", lib.s("id")) == 1);
		papa = (TextView) menu(d, R.id.btnMenuPapa);
		assertEquals("取消扒扒", papa.getText().toString());
		papa.performClick();
		waitUntil(() -> count("collect", "uid", me.s("id")) == 0);
	}

	@Test
	public void proxyNeedsFriendsThenTakesAQuantity() {
		Store.Row owner = user("3", 0, 0), me = user("3", 0, 0);
		Store.Row lib = depot(owner, "茶具礼盒", "3");
		loginAs(me);
		ProductLibDetailActivity d = detail(new Intent().putExtra("id", lib.s("id")));
		// While the two users are not friends, proxying answers with a dialog. Confirming it files
		// one friend application to the owner.
		menu(d, R.id.btnMenuProxy).performClick();
		answer("互为好友才能代理"); // add the publisher
		waitUntil(() -> count("friend_apply", "uid", me.s("id"), "fid", owner.s("id")) == 1);

		friends(me, owner);
		menu(d, R.id.btnMenuProxy).performClick();
		// Once they are friends, proxying asks for a quantity in an EditText dialog. A quantity of
		// 3 is stored as num on a new agreement.
		waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("3");
		confirm();
		waitUntil(() -> count("agreement", "uid", me.s("id"), "did", lib.s("id"), "num", "3") == 1);

		loginAs(owner);
		ProductLibDetailActivity own = detail(new Intent().putExtra("id", lib.s("id")));
		// Opens the owner's own popup, which is then read directly to check that it has no proxy
		// entry.
		menu(own, R.id.btnMenuShare);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(null, pop.findViewById(R.id.btnMenuProxy)); // one's own library: no proxy
	}

	@Test
	public void shareLibraryToPlatformFriendAndPhone() {
		// friend is me's friend, and other is reached only by phone.
		Store.Row owner = user("4", 0, 0), friend = user("4", 0, 0), other = user("4", 0, 0), me = user("4", 0, 0);
		Store.Row lib = depot(owner, "智能门锁", "4");
		friends(me, friend);
		loginAs(me);
		ProductLibDetailActivity d = detail(new Intent().putExtra("id", lib.s("id")));
		menu(d, R.id.btnMenuShare).performClick();
		Intent toShare = nextStarted(d);
		// The share screen opens with type 5 and lists seven ways.
		assertEquals(5, toShare.getIntExtra("type", 0));
		ShareCustomActivity share = start(ShareCustomActivity.class, toShare);
		ListView ways = (ListView) share.findViewById(R.id.listView);
		assertEquals(7, ways.getAdapter().getCount());
		ways.performItemClick(null, 2, 0); // QQ好友
		// The QQ share counts at once: a toast, and share_num becomes 1.
		assertEquals("分享成功", lastToast());
		waitUntil(() -> "1".equals(lib.s("share_num")));

		ways.performItemClick(null, 0, 0); // 八鱼好友
		Intent toFriends = nextStarted(share);
		assertEquals(0, toFriends.getIntExtra("type", -1));
		FriendListActivity friends = start(FriendListActivity.class, toFriends);
		PullToRefreshListView list = (PullToRefreshListView) friends.findViewById(R.id.listview_refresh);
		waitUntil(() -> rows(list) > 0);
		// Taps only the row whose fid is friend's id; choosing a friend finishes the list.
		for (int i = 0; i < rows(list); i++) {
			if (friend.s("id").equals(((FriendBean) adapter(list).getItem(i)).fid)) {
				row(list, i).performClick();
			}
		}
		waitUntil(friends::isFinishing);

		((EditText) share.findViewById(R.id.editPhone)).setText(other.s("phone"));
		share.findViewById(R.id.btnOk).performClick();
		waitUntil(share::isFinishing);
		assertEquals(1, count("share", "uid", me.s("id"), "to", friend.s("id"), "did", lib.s("id")));
		assertEquals(1, count("share", "uid", me.s("id"), "to", other.s("id"), "did", lib.s("id")));
		assertEquals(1, count("message", "to", other.s("id"), "type", 1, "r_id", lib.s("id")));
		assertEquals("3", lib.s("share_num"));
	}

	@Test
	public void myCollectionShowsQrAndDropsUncollected() {
		Store.Row owner = user("6", 0, 0), me = user("6", 0, 0);
		Store.Row lib = depot(owner, "有机茶叶", "6");
		synchronized (server.store) {
			server.store.insert("collect", "uid", me.s("id"), "did", lib.s("id"));
		}
		loginAs(me);
		// setup runs the collection screen through to resume. The controller is kept so the screen
		// can be paused and resumed later.
		ActivityController<MyPapaActivity> papa = Robolectric.buildActivity(MyPapaActivity.class).setup();
		PullToRefreshListView list = (PullToRefreshListView) papa.get().findViewById(R.id.listview_refresh);
		waitUntil(() -> rows(list) == 1);
		row(list, 0).performClick();
		Intent toDetail = nextStarted(papa.get());
		// Opening from the collection asks the detail to show the QR code, which is checked to
		// have a drawable.
		assertTrue(toDetail.getBooleanExtra("showErweima", false));
		ProductLibDetailActivity d = detail(toDetail);
		waitUntil(() -> d.findViewById(R.id.layErweima).getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) d.findViewById(R.id.imgErWeiMa)).getDrawable());
		// Uncollecting from the detail removes the row, and the reload on pause and resume then
		// leaves the list empty.
		menu(d, R.id.btnMenuPapa).performClick();
		waitUntil(() -> count("collect", "uid", me.s("id")) == 0);
		papa.pause().resume();
		waitUntil(() -> rows(list) == 0);
		synchronized (server.store) {
			// 21 more collected libraries, one more than a page holds.
			for (int i = 0; i < 21; i++) {
				server.store.insert("collect", "uid", me.s("id"), "did", depot(owner, "茶叶" + i, "6").s("id"));
			}
		}
		PullToRefreshListView full = (PullToRefreshListView) Robolectric.buildActivity(MyPapaActivity.class).setup()
				.get().findViewById(R.id.listview_refresh);
		// Lets both first-page loads finish before the rows are counted.
		settle();
		assertEquals(20, rows(full)); // the first page once, though opening asks for it twice
	}

	@Test
	public void companyLibrariesListOpenAndAdd() {
		Store.Row leader = user("7", 0, 0), member = user("7", 0, 0);
		synchronized (server.store) {
			// Both users belong to team 77, and only leader has is_leader 1. The leader's library
			// is switched to type 2 while the member's stays type 1, so the company list shows
			// only the team's library.
			leader.set("tid", "77", "is_leader", "1");
			member.set("tid", "77", "is_leader", "2");
		}
		Store.Row lib = depot(leader, "团队的净化器", "7");
		lib.put("type", "2");
		depot(member, "个人的净化器", "7");
		loginAs(member);
		ProCompanyActivity company = start(ProCompanyActivity.class, null);
		PullToRefreshListView list = (PullToRefreshListView) company.findViewById(R.id.listview_refresh);
		waitUntil(() -> titles(list).equals(Arrays.asList("团队的净化器")));
		row(list, 0).performClick();
		assertEquals(lib.s("id"), nextStarted(company).getStringExtra("id"));
		// The right button starts the add screen with isCompany true.
		company.findViewById(R.id.action_bar_right_btn).performClick();
		Intent toAdd = nextStarted(company);
		assertEquals(ProductLibAddActivity.class.getName(), toAdd.getComponent().getClassName());
		assertTrue(toAdd.getBooleanExtra("isCompany", false));
	}

	@Test
	public void librariesByIndustryOrWordPaged() {
		Store.Row me = user("8", 0, 0), seller = user("8", 116.41, 39.91);
		// 21 libraries from one seller make a page of 20, and pulling up brings the 21st.
		for (int i = 0; i < 21; i++) {
			depot(seller, "农具" + i, "8");
		}
		ServerDao dao = loginAs(me);
		Category farming = new Category();
		farming.id = "8";
		farming.name = "农业";
		Intent byIndustry = new Intent().putExtra("strCategory", farming);
		// With no saved location, this list toasts the location failure. It stays empty, as the
		// last line checks.
		ProductLibListActivity noFix = start(ProductLibListActivity.class, byIndustry);
		settle();
		assertEquals("定位失败，请检查是否开启定位", lastToast()); // code 53
		// Saving a location through the dao lets the second list load.
		dao.saveLocation("116.40", "39.90");
		ProductLibListActivity lists = start(ProductLibListActivity.class, byIndustry);
		assertEquals("农业", text(lists, R.id.action_bar_title));
		PullToRefreshListView list = (PullToRefreshListView) lists.findViewById(R.id.listview_refresh);
		waitUntil(() -> rows(list) == 20);
		// pullUp asks for the next page, which adds the 21st library.
		pullUp(list);
		waitUntil(() -> rows(list) == 21);
		row(list, 0).performClick();
		assertEquals(ProductLibDetailActivity.class.getName(), nextStarted(lists).getComponent().getClassName());

		// Among 农具0 to 农具20, the word 农具2 matches only 农具2 and 农具20, in that order.
		ProductLibListActivity byWord = start(ProductLibListActivity.class, new Intent().putExtra("strSearch", "农具2"));
		PullToRefreshListView found = (PullToRefreshListView) byWord.findViewById(R.id.listview_refresh);
		waitUntil(() -> titles(found).equals(Arrays.asList("农具2", "农具20")));
		// The list opened without a location still has no rows.
		assertEquals(0, rows((PullToRefreshListView) noFix.findViewById(R.id.listview_refresh)));
	}
}
