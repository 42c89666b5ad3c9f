/*
 * Drives the card screens end to end under Robolectric against the in-process test server. Each
 * test seeds rows in server.store, logs a user in, then starts the real activity or hosts the real
 * fragment. It clicks through the screens and checks both the views and the rows the app wrote
 * back. The static helpers at the top are shared by the tests: list unwraps a pull-to-refresh
 * view, row inserts under the store's lock, code gets the QR string from the app's own ServerDao,
 * scan feeds a QR picture to CaptureActivity, and host attaches a fragment to a bare activity.
 * Server answers arrive asynchronously, so each screen update is awaited with waitUntil before the
 * assertions that depend on it.
 */
package com.project.card;

import static com.project.account.AccountJobsTest.assertStarted;
import static com.project.account.AccountJobsTest.bindPhone;
import static com.project.account.AccountJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.CaptureActivity;
import com.dtr.zxing.activity.QrcodeShowActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.bean.Category;
import com.project.bean.FriendBean;
import com.project.dao.ServerDao;
import com.project.fragment.HomeMineFragment;
import com.project.fragment.HomeNewsFragment1;
import com.project.test.ServerTest;
import com.project.ui.BindPhoneActivity;
import com.project.ui.ContactListActivity;
import com.project.ui.PhotoViewActivity;
import com.project.ui.SettingsActivity;
import com.project.ui.ShareCustomActivity;
import com.project.ui.TakePhotoActivity;
import com.project.ui.article.MagazineListActivity;
import com.project.ui.mine.MyAccountActivity;
import com.project.ui.mine.MyCardActivity;
import com.project.ui.mine.MyEvaluateActivity;
import com.project.ui.mine.MyObligationActivity;
import com.project.ui.mine.MyPapaActivity;
import com.project.ui.mine.MyPatenerActivity;
import com.project.ui.mine.MyShareActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.CategorySelectActivity;
import com.project.ui.product.ProductLibDetailActivity;
import com.project.ui.renmai.FriendListActivity;
import com.project.ui.renmai.TeamDetailActivity;
import com.project.util.QRcodeUtil;

import apiserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The card jobs, each from its start through the real screens. */
public class CardJobsTest extends ServerTest {

	/**
	 * Pull-to-refresh widgets wrap their real list, and getRefreshableView returns that inner
	 * AbsListView so tests can read its adapter and click rows; if id names any other kind of view
	 * the cast throws ClassCastException.
	 */
	static AbsListView list(Activity a, int id) {
		return (AbsListView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Holds server.store's monitor while inserting, so the insert cannot interleave with other
	 * code synchronized on the store; kv alternates column names and values, as in
	 * row("agreement", "fid", id, "uid", "1", "state", "4").
	 */
	static Store.Row row(String table, Object... kv) {
		synchronized (server.store) {
			return server.store.insert(table, kv);
		}
	}

	/** The string the app's QR buttons get for a card (1), product library (2) or team (3). */
	static String code(String type, String id) {
		// A one-element array lets the anonymous callback hand its result out; null means no
		// answer yet, which the wait below relies on.
		final String[] str = new String[1];
		// Uses the app's own encryption request, so the expected string is exactly what the app
		// puts into its QR intents; the id is passed as both arguments after the type.
		new ServerDao(RuntimeEnvironment.getApplication()).encryptionStr(type, id, id, new RequestCallBack<String>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				// A null content leaves str[0] null, so the wait below keeps waiting.
				str[0] = result.content;
			}
		});
		waitUntil(() -> str[0] != null);
		return str[0];
	}

	/** Scans a picture of the code of text (a blank picture for null) as the user picks it. */
	static CaptureActivity scan(String text) throws Exception {
		// With no intent, the capture screen starts a picker; nextStarted takes that picker intent
		// so its result can be delivered back further down.
		CaptureActivity capture = start(CaptureActivity.class, null);
		Intent pick = nextStarted(capture);
		// A 300 by 300 white bitmap is the blank picture used when text is null; otherwise it is
		// replaced by the app's own QR rendering of text.
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		if (text != null) {
			b = QRcodeUtil.Create2DCode(capture, text);
		}
		// The picture is written as a PNG at quality 100 into the capture activity's cache dir and
		// handed back as a file Uri, the form an album picker returns.
		File f = File.createTempFile("pic", ".png", capture.getCacheDir());
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivers RESULT_OK for the exact picker intent so the capture screen decodes the file;
		// callers then wait for it to finish and read what it opened.
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return capture;
	}

	static FragmentActivity host(Fragment tab) {
		// setup drives the bare FragmentActivity through create, start and resume, and commitNow
		// adds the tab synchronously, so the fragment's getView is non-null as soon as this
		// returns.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		return host;
	}

	@Test
	public void mineTabShowsUserAndOpensItsScreens() {
		// Nickname, energy and credit are set here so the header lines can be checked against
		// their labelled strings below.
		Store.Row u = newUser("13700000001", "secret1").set("user", "王五", "energy", "12", "credit", "34");
		loginAs(u);
		HomeMineFragment mine = HomeMineFragment.getInstance();
		mine.setUserVisibleHint(true); // as a pager marks its first page before adding it
		FragmentActivity host = host(mine);
		View v = mine.getView();
		// The profile arrives asynchronously, so the name is awaited first; the energy and credit
		// lines come from the same answer and can be checked right after.
		waitUntil(() -> "王五".equals(((TextView) v.findViewById(R.id.tvNickeName)).getText().toString()));
		assertEquals("能量值：12", ((TextView) v.findViewById(R.id.tvUserEnergy)).getText().toString());
		assertEquals("信誉值：34", ((TextView) v.findViewById(R.id.tvUserXinYu)).getText().toString());
		// No agreement is pending yet, so the red point starts hidden.
		assertEquals(View.GONE, v.findViewById(R.id.imgPoint).getVisibility());
		// A state 4 agreement addressed to this user, followed by the xieyi_news local broadcast,
		// is what must turn the point visible.
		row("agreement", "fid", u.s("id"), "uid", "1", "state", "4");
		LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("xieyi_news"));
		waitUntil(() -> v.findViewById(R.id.imgPoint).getVisibility() == View.VISIBLE);

		// buttons and screens are parallel arrays: each click must start the activity at the same
		// index, in this order.
		int[] buttons = { R.id.btnMyAccount, R.id.btnBill, R.id.btnPaPa, R.id.btnPartener, R.id.btnShare,
				R.id.btnCommen, R.id.action_bar_right_btn };
		Class<?>[] screens = { MyAccountActivity.class, MyObligationActivity.class, MyPapaActivity.class,
				MyPatenerActivity.class, MyShareActivity.class, MyEvaluateActivity.class, SettingsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			v.findViewById(buttons[i]).performClick();
			assertStarted(screens[i], host);
		}
		v.findViewById(R.id.lay_User_Info).performClick();
		// The header row opens the user's own card and carries the user's id as cid.
		assertEquals(u.s("id"), nextStarted(host).getStringExtra("cid"));
		v.findViewById(R.id.imgErWeiMa).performClick();
		// The QR button first fetches the encrypted string from the server, so the start is
		// awaited rather than read at once.
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent qr = nextStarted(host);
		assertEquals(QrcodeShowActivity.class.getName(), qr.getComponent().getClassName());
		// The extra must equal what code returns for type 1, the card, and this user's id.
		assertEquals(code("1", u.s("id")), qr.getStringExtra("str"));
		// Once removed, the fragment must stop listening: the renamed user and a fresh broadcast
		// must leave the old name on the detached view.
		host.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
		u.set("user", "王六");
		LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("xieyi_news"));
		settle();
		assertEquals("王五", ((TextView) v.findViewById(R.id.tvNickeName)).getText().toString()); // gone, not listening
	}

	@Test
	public void ownCardShowsCardGalleryAndLibraries() {
		Store.Row u = newUser("13700000002", "secret2").set("user", "赵六", "position", "经理", "company", "八爪公司",
				"credit", "34");
		// Nine images in the team's img_list; making the user leader of this team is what shows
		// the gallery and the add-product button.
		Store.Row team = row("team", "uid", u.s("id"), "name", "八爪团队", "img_list",
				Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i"));
		u.set("tid", team.s("id"), "is_leader", "1");
		// 21 libraries, one more than the 20 the first page holds, so the wait below proves the
		// list is paged.
		for (int i = 1; i <= 21; i++) {
			row("depot", "uid", u.s("id"), "tid", "", "cid", "1", "title", "产品库" + i, "type", "1");
		}
		loginAs(u);
		UserCenterActivity c = start(UserCenterActivity.class, new Intent().putExtra("cid", u.s("id")));
		ListView products = (ListView) c.findViewById(R.id.lvProduct);
		// Exactly 20 rows means the first page arrived and the 21st was held back.
		waitUntil(() -> products.getAdapter().getCount() == 20);
		assertEquals("赵六", text(c, R.id.tvNickeName));
		assertEquals("经理  八爪公司", text(c, R.id.tvCompany));
		assertEquals("信誉度  34", text(c, R.id.tvUserXinYu));
		assertEquals("13700000002", text(c, R.id.tvBindPhone));
		assertEquals(View.VISIBLE, c.findViewById(R.id.btnAddProduct).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.layImgs).getVisibility());

		// Tapping img7 must open the viewer at position 7 with eight images, although the team
		// holds nine.
		click(c, R.id.img7);
		Intent photos = nextStarted(c);
		assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(7, photos.getIntExtra(PhotoViewActivity.IMAGE_POSITION, -1));
		assertEquals(8, PhotoViewActivity.images.size());
		// Row 0 is the newest library: its id must match the row titled with 21, the last one
		// inserted.
		products.getAdapter().getView(0, null, products).performClick();
		Intent lib = nextStarted(c);
		assertEquals(ProductLibDetailActivity.class.getName(), lib.getComponent().getClassName());
		assertEquals(server.store.first("depot", "title", "产品库21").s("id"), lib.getStringExtra("id"));
		// Tapping one's own header opens card editing with type 0, the mode whose fields start
		// locked.
		click(c, R.id.lay_User_Info);
		Intent edit = nextStarted(c);
		assertEquals(MyCardActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(0, edit.getIntExtra("type", -1));
	}

	@Test
	public void anotherCardAddsAStrangerOrSharesAFriend() {
		Store.Row me = newUser("13700000003", "secret3");
		Store.Row other = newUser("13700000004", "secret4").set("user", "孙七");
		Store.Row third = newUser("13700000005", "secret5").set("user", "周八");
		loginAs(me);
		// The card of someone who is not yet a friend: the title names them and the add-product
		// button stays hidden.
		UserCenterActivity c = start(UserCenterActivity.class, new Intent().putExtra("cid", other.s("id")));
		waitUntil(() -> "孙七的名片".equals(text(c, R.id.action_bar_title)));
		assertEquals(View.GONE, c.findViewById(R.id.btnAddProduct).getVisibility());
		// For a stranger the right action button sends a friend request, seen as a friend_apply
		// row from me with fid set to other.
		click(c, R.id.action_bar_right_btn);
		waitUntil(() -> server.store.first("friend_apply", "uid", me.s("id")) != null);
		assertEquals(other.s("id"), server.store.first("friend_apply", "uid", me.s("id")).s("fid"));
		// Tapping the phone line opens a toast layer whose call button dials the other user's
		// bound number.
		click(c, R.id.tvBindPhone);
		assertEquals(View.VISIBLE, c.findViewById(R.id.layToast).getVisibility());
		click(c, R.id.btnPhone);
		Intent call = nextStarted(c);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000004", call.getDataString());

		// Friendship is stored as two rows, one in each direction; both other and third become
		// friends of me.
		for (Store.Row f : new Store.Row[] { other, third }) {
			row("friend", "uid", me.s("id"), "fid", f.s("id"));
			row("friend", "uid", f.s("id"), "fid", me.s("id"));
		}
		// A fresh card screen for other now sees a friend, so the same right button opens a share
		// popup instead of sending a request.
		UserCenterActivity friend = start(UserCenterActivity.class, new Intent().putExtra("cid", other.s("id")));
		settle();
		Intent[] started = new Intent[3];
		// Each pass reopens the popup, reads its list from the latest popup window and picks items
		// 0, 1 and 3; item 3 starts nothing and only toasts, so started[2] stays null.
		for (int item = 0; item < 3; item++) {
			click(friend, R.id.action_bar_right_btn);
			ListView share = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.listView);
			share.performItemClick(null, item == 2 ? 3 : item, 0);
			started[item] = nextStarted(friend);
		}
		// Item 0 sends the card to a friend: FriendListActivity with type 2 and did set to the
		// shown card's id; item 1 goes to the contacts screen with type 3.
		Intent toFriends = started[0];
		assertEquals(FriendListActivity.class.getName(), toFriends.getComponent().getClassName());
		assertEquals(2, toFriends.getIntExtra("type", -1));
		assertEquals(other.s("id"), toFriends.getStringExtra("did"));
		assertEquals(ContactListActivity.class.getName(), started[1].getComponent().getClassName());
		assertEquals(3, started[1].getIntExtra("type", -1));
		assertEquals(null, started[2]);
		assertEquals("分享成功", lastToast());

		FriendListActivity friends = start(FriendListActivity.class, toFriends);
		ListView rows = (ListView) list(friends, R.id.listview_refresh);
		// Waits until the adapter holds more than the header views plus one row.
		waitUntil(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1);
		// Only the row whose FriendBean belongs to third is clicked; header rows and other friends
		// fail the instanceof or fid check.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof FriendBean && third.s("id").equals(((FriendBean) item).fid)) {
				rows.getAdapter().getView(i, null, rows).performClick();
			}
		}
		// Picking a friend sends the card and closes the list; the type 2 message to third then
		// carries other's id as r_id.
		waitUntil(friends::isFinishing);
		assertEquals(other.s("id"), server.store.where("message", "to", third.s("id"), "type", 2).get(0).s("r_id"));
	}

	@Test
	public void ownCardWithoutPhoneLeadsToBinding() {
		// A user with an empty phone, so the own card shows the unbound text and its phone line
		// stays clickable.
		Store.Row u = newUser("", "");
		loginAs(u);
		UserCenterActivity c = start(UserCenterActivity.class, new Intent().putExtra("cid", u.s("id")));
		waitUntil(() -> "未绑定手机号".equals(text(c, R.id.tvBindPhone)));
		click(c, R.id.tvBindPhone);
		Intent toBind = nextStarted(c);
		// The binding screen runs with the intent the card started, and its result code and intent
		// are then passed back to the card by hand.
		BindPhoneActivity bind = start(BindPhoneActivity.class, toBind);
		bindPhone(bind, "13700000006", "secret6");
		shadowOf(c).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		// Once bound, the card shows the new number and the phone line is no longer clickable.
		assertEquals("13700000006", text(c, R.id.tvBindPhone));
		assertFalse(c.findViewById(R.id.tvBindPhone).isClickable());
	}

	@Test
	public void editOwnCardFromItsHeader() throws Exception {
		// plevel 2 is what the level spinner must show as its initial pick below.
		Store.Row u = newUser("13700000007", "secret7").set("plevel", "2");
		loginAs(u);
		slow("/Public/getLevelList"); // answers after the card
		UserCenterActivity c = start(UserCenterActivity.class, new Intent().putExtra("cid", u.s("id")));
		settle();
		click(c, R.id.lay_User_Info);
		Intent toCard = nextStarted(c);
		MyCardActivity card = start(MyCardActivity.class, toCard);
		// Opened with type 0, the card starts read-only; the right text button toggles editing,
		// which shows Save and enables the fields.
		assertEquals("编辑", text(card, R.id.action_bar_right_btn_text));
		assertFalse(card.findViewById(R.id.editName).isEnabled());
		click(card, R.id.action_bar_right_btn_text);
		assertEquals(View.VISIBLE, card.findViewById(R.id.btnSave).getVisibility());
		assertTrue(card.findViewById(R.id.editName).isEnabled());

		Spinner level = (Spinner) card.findViewById(R.id.spinnerLevel);
		// The level list answers after the card, so the spinner fills later; once it has 4 entries
		// it must still land on the user's plevel.
		waitUntil(() -> level.getAdapter().getCount() == 4);
		assertEquals("中层管理", ((Category) level.getSelectedItem()).getName());
		// Level index 2 is saved as plevel 3 and sex index 1 as sex 2, as the final store check
		// shows.
		level.setSelection(2);
		((Spinner) card.findViewById(R.id.spinnerSex)).setSelection(1);
		type(card, R.id.editName, "钱九");
		type(card, R.id.editJob, "总监");
		type(card, R.id.editNameCompany, "蓝鲸科技");

		click(card, R.id.tvIndustry);
		Intent toIndustry = nextStarted(card);
		// The industry picker runs as its own activity; its result intent is passed back to the
		// card by hand.
		CategorySelectActivity industries = start(CategorySelectActivity.class, toIndustry);
		AbsListView industryRows = list(industries, R.id.listview_refresh);
		waitUntil(() -> industryRows.getAdapter().getCount() > 8);
		// Picking position 1 shows its name on the card and is saved as industry 1.
		industryRows.performItemClick(null, 1, 0);
		shadowOf(card).receiveResult(toIndustry, Activity.RESULT_OK, shadowOf(industries).getResultIntent());
		assertEquals("互联网", text(card, R.id.tvIndustry));

		click(card, R.id.tvMagazine);
		Intent toMagazines = nextStarted(card);
		MagazineListActivity magazines = start(MagazineListActivity.class, toMagazines);
		AbsListView grid = list(magazines, R.id.gridview_refresh);
		waitUntil(() -> grid.getAdapter().getCount() > 0);
		// Tapping the first cover selects it and the right text button confirms and closes; only
		// the result code goes back, with no data, and the card must then show one magazine.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgCover).performClick();
		click(magazines, R.id.action_bar_right_btn_text);
		assertTrue(magazines.isFinishing());
		shadowOf(card).receiveResult(toMagazines, shadowOf(magazines).getResultCode(), null);
		assertEquals(1, ((AbsListView) card.findViewById(R.id.gridView)).getAdapter().getCount());

		click(card, R.id.ivIconHeader);
		Intent toPhoto = nextStarted(card);
		assertEquals(TakePhotoActivity.class.getName(), toPhoto.getComponent().getClassName());
		// A 40 by 40 JPEG is returned under the single_photo_path extra, the way TakePhotoActivity
		// returns a photo.
		File photo = File.createTempFile("head", ".jpg", card.getCacheDir());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(card).receiveResult(toPhoto, Activity.RESULT_OK,
				new Intent().putExtra("single_photo_path", photo.getAbsolutePath()));
		waitUntil(() -> "头像上传成功".equals(lastToast()));
		// The upload goes to the local test server, so the saved icon URL starts with its loopback
		// address.
		assertTrue(u.s("icon").startsWith("http://127.0.0.1"));

		// Save must finish with RESULT_OK only after the store holds every edited field; the
		// expected list is user, sex, position, plevel, company, industry, jids and bcard in that
		// order.
		click(card, R.id.btnSave);
		waitUntil(card::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		assertEquals(Arrays.asList("钱九", "2", "总监", "3", "蓝鲸科技", "1", "1", "2"), Arrays.asList(u.s("user"),
				u.s("sex"), u.s("position"), u.s("plevel"), u.s("company"), u.s("industry"), u.s("jids"), u.s("bcard")));
		// Passing RESULT_OK back to the card screen makes it reload, so the header then shows the
		// new name and job line.
		shadowOf(c).receiveResult(toCard, Activity.RESULT_OK, null);
		waitUntil(() -> "钱九".equals(text(c, R.id.tvNickeName)));
		assertEquals("总监  蓝鲸科技", text(c, R.id.tvCompany));
	}

	@Test
	public void scanOpensCardLibraryOrTeam() throws Exception {
		Store.Row me = newUser("13700000008", "secret8");
		Store.Row other = newUser("13700000009", "secret9");
		// A library and a team owned by the other user, whose codes are scanned below.
		Store.Row lib = row("depot", "uid", other.s("id"), "tid", "", "cid", "1", "title", "扫码库", "type", "1");
		Store.Row team = row("team", "uid", other.s("id"), "name", "扫码团队", "img_list", Arrays.asList());
		loginAs(me);
		HomeNewsFragment1 news = HomeNewsFragment1.getInstance();
		FragmentActivity host = host(news);
		// The news tab's right button and the share hub's QR button must both start the scanner.
		news.getView().findViewById(R.id.action_bar_right_btn).performClick();
		assertStarted(CaptureActivity.class, host);
		ShareCustomActivity hub = start(ShareCustomActivity.class, null);
		click(hub, R.id.imgBtnQrcode);
		assertStarted(CaptureActivity.class, hub);
		// Codes of type 1 and 2 are scanned as bare strings; the team code is scanned inside a URL
		// as its token parameter.
		String[] texts = { code("1", other.s("id")), code("2", lib.s("id")),
				"http://api.app.example/api.php/ShareTpl/userlist?token=" + code("3", team.s("id")) };
		// screens, keys and ids are parallel to texts: each scan must open the matching screen
		// with that id under that extra key.
		Class<?>[] screens = { UserCenterActivity.class, ProductLibDetailActivity.class, TeamDetailActivity.class };
		String[] keys = { "cid", "id", "tid" };
		String[] ids = { other.s("id"), lib.s("id"), team.s("id") };
		for (int i = 0; i < 3; i++) {
			// Every scan uses a fresh capture screen, which finishes after starting the screen the
			// code points to.
			CaptureActivity capture = scan(texts[i]);
			waitUntil(capture::isFinishing);
			Intent opened = nextStarted(capture);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(ids[i], opened.getStringExtra(keys[i]));
		}
	}
}
