/*
 * Drives the contacts features end to end against the in-process test server: the friend list with
 * sorting, deleting and searching, friend and team requests, adding by account, matching the phone
 * book, and creating, inviting into, expelling from and leaving a team. Each test seeds rows in
 * server.store through the inherited helpers, logs in, starts IndexActivity or a single screen,
 * and passes each started intent and each result between screens by hand. A few blocks hold
 * server.store's lock to observe a screen before its request is served. Confirm dialogs are
 * accepted with confirm after every long press or leave action.
 */
package com.project.contacts;

import static com.project.knowledge.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.QrcodeTeamActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.project.bean.FriendBean;
import com.project.fragment.HomeRenmaiFragment;
import com.project.fragment.RenmaiFriendFragment;
import com.project.fragment.RenmaiTeamFragment;
import com.project.knowledge.Screens;
import com.project.ui.ContactListActivity;
import com.project.ui.IndexActivity;
import com.project.ui.PhotoViewActivity;
import com.project.ui.ShareCustomActivity;
import com.project.ui.TakePhotoActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.ProductLibDetailActivity;
import com.project.ui.renmai.FriendAplyListActivity;
import com.project.ui.renmai.FriendListActivity;
import com.project.ui.renmai.TeamCreateActivity;
import com.project.ui.renmai.TeamDetailActivity;
import com.project.view.SideBar;

import apiserver.ApiServer;
import apiserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The contacts jobs, each from its start through the real screens. */
public class ContactsJobsTest extends JobTest {

	/** The main screen on its 人脉 tab; returns the contacts fragment. */
	static HomeRenmaiFragment renmai(IndexActivity index) {
		// radioBtn1 on the index screen selects the contacts tab; the fragment is then looked up
		// by class.
		click(index, R.id.radioBtn1);
		return fragment(index, HomeRenmaiFragment.class);
	}

	@Test
	public void friendsSortedOpenDeleteAndSearch() {
		Store.Row me = user("我");
		Store.Row wang = user("王五"), li = user("李四"), a = user("阿明"), asker = user("求友");
		// Three friends plus one pending request (state 0) addressed to me; the pending request
		// lights the new-friends point in the list header.
		friends(me, wang);
		friends(me, li);
		friends(me, a);
		server.store.insert("friend_apply", "uid", asker.s("id"), "fid", me.s("id"), "type", "1", "state", "0");
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		HomeRenmaiFragment renmai = renmai(index);
		RenmaiFriendFragment page = (RenmaiFriendFragment) renmai.getChildFragmentManager().getFragments().get(0);
		ListView lv = list(page.getView());
		// Three rows, so the requester is not listed; the first and last rows check that friends
		// are sorted by name spelling.
		waitUntil(() -> count(lv) == 3);
		assertEquals("阿明", ((FriendBean) adapter(lv).getItem(0)).name);
		assertEquals("王五", ((FriendBean) adapter(lv).getItem(2)).name);
		assertEquals(View.VISIBLE, header(lv, R.id.pointNews).getVisibility());

		SideBar bar = (SideBar) page.getView().findViewById(R.id.sidebar);
		// The touch sits at 22.5/27 of the bar's height, mid-slot in slot 22 counted from 0 if the
		// bar splits into 27 equal slots; the dialog must then show W.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 22.5f / 27, 0));
		assertEquals("W", text(page.getView(), R.id.dialog));
		// Row 1 is the middle friend in sort order, and clicking it opens that user's card.
		click(row(lv, 1));
		assertEquals(li.s("id"), started(index, UserCenterActivity.class).getStringExtra("cid"));
		// Long press and confirm delete the last row; the reverse row, with the removed friend as
		// uid, must be gone from the store too.
		row(lv, 2).performLongClick();
		confirm();
		waitUntil(() -> count(lv) == 2);
		assertTrue(server.store.where("friend", "uid", wang.s("id")).isEmpty());

		// The header search box opens a separate find screen with type 3.
		click(header(lv, R.id.etSearch));
		Intent toFind = started(index, FriendListActivity.class);
		assertEquals(3, toFind.getIntExtra("type", 0));
		FriendListActivity find;
		synchronized (server.store) { // the cached friends show before the server answers
			find = start(FriendListActivity.class, toFind);
			assertEquals(2, count(list(find.getWindow().getDecorView())));
		}
		ListView found = list(find.getWindow().getDecorView());
		waitUntil(() -> count(found) == 2);
		TextView search = (TextView) header(found, R.id.etSearch);
		// Search matches the spelling of names as well as phone digits: a romanized name narrows
		// to one row, and the phone number from index 5 on finds its owner.
		search.setText("lisi");
		assertEquals(1, count(found));
		search.setText(a.s("phone").substring(5));
		assertEquals("阿明", ((FriendBean) adapter(found).getItem(0)).name);
		click(row(found, 0));
		assertEquals(a.s("id"), started(find, UserCenterActivity.class).getStringExtra("cid"));
	}

	@Test
	public void requestsAgreedOrIgnoredThenOpenTheirCards() {
		Store.Row me = user("我"), ignored = user("路人"), leader = user("队长"), asker = user("老友");
		Store.Row t = team(leader);
		// Three pending requests in this order: a plain one (type 1), a team invite (type 2 with
		// the team's tid) from the leader, and another plain one.
		for (Store.Row[] a : new Store.Row[][] { { ignored, null }, { leader, t }, { asker, null } }) {
			server.store.insert("friend_apply", "uid", a[0].s("id"), "fid", me.s("id"), "type", a[1] == null ? "1" : "2",
					"tid", a[1] == null ? "" : a[1].s("id"), "state", "0");
		}
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		ListView friendList = list(renmai(index).getChildFragmentManager().getFragments().get(0).getView());
		click(header(friendList, R.id.newFriend));
		FriendAplyListActivity requests = open(index, FriendAplyListActivity.class);
		ListView lv = list(requests.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 3);
		// Rows come back newest first, so row 0 is the last inserted requester, row 1 the team
		// invite and row 2 the first one, as the friend checks below confirm.
		View friend = row(lv, 0), team = row(lv, 1), other = row(lv, 2);
		assertEquals("邀请您加入团队", text(team, R.id.tvDesc));
		// Agreeing on row 0 makes the friendship both ways, agreeing on the invite sets my tid to
		// the team, and refusing row 2 only marks it ignored.
		click(friend.findViewById(R.id.btnAgree));
		click(team.findViewById(R.id.btnAgree));
		click(other.findViewById(R.id.btnRefuse));
		waitUntil(() -> "已忽略".equals(text(other, R.id.tvApplyState)));
		assertEquals("已同意", text(friend, R.id.tvApplyState));
		assertEquals(View.GONE, friend.findViewById(R.id.layApply).getVisibility());
		assertEquals("已同意", text(team, R.id.tvApplyState));
		assertTrue(isFriend(me, asker) && isFriend(asker, me));
		assertFalse(isFriend(me, ignored));
		assertEquals(t.s("id"), me.s("tid"));
		// Re-reading row 0 after the answers shows its agree and refuse buttons stay hidden.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.layApply).getVisibility());

		// A long hold on the first data row starts nothing; plain clicks open the friend's card or
		// the team's detail.
		Screens.hold(lv.getChildAt(lv.getHeaderViewsCount()));
		assertEquals(null, nextStarted(requests));
		click(friend);
		assertEquals(asker.s("id"), started(requests, UserCenterActivity.class).getStringExtra("cid"));
		click(team);
		assertEquals(t.s("id"), started(requests, TeamDetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void addFriendByAccountReachesTheOtherUser() {
		Store.Row me = user("我"), other = user("新朋友");
		loginAs(me);
		// Built through a controller so the index activity can be paused, stopped and destroyed
		// below.
		ActivityController<IndexActivity> app = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity index = app.get();
		HomeRenmaiFragment renmai = renmai(index);
		click(renmai.getView().findViewById(R.id.btnTeam));
		Intent toShare = started(index, ShareCustomActivity.class);
		// With no team, the team button opens the share screen with type 1.
		assertEquals(1, toShare.getIntExtra("type", 0));
		ShareCustomActivity share = start(ShareCustomActivity.class, toShare);
		EditText account = (EditText) share.findViewById(R.id.editAccount);
		// Done on an empty field only toasts; with the other user's phone it sends a request, seen
		// as a friend_apply row.
		account.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("请输入好友账号", lastToast());
		account.setText(other.s("phone"));
		account.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitUntil(() -> !server.store.where("friend_apply", "uid", me.s("id"), "fid", other.s("id")).isEmpty());
		View dot = header(list(renmai.getChildFragmentManager().getFragments().get(0).getView()), R.id.pointNews);
		// After the index is destroyed, a friend_aply broadcast must leave the new-friends point
		// hidden.
		app.pause().stop().destroy();
		LocalBroadcastManager.getInstance(index).sendBroadcast(new Intent("friend_aply"));
		settle();
		assertEquals(View.GONE, dot.getVisibility());

		// Logged in as the receiver, the single request shows the sender's name and the add-friend
		// line.
		loginAs(other);
		FriendAplyListActivity requests = start(FriendAplyListActivity.class, null);
		ListView lv = list(requests.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 1);
		assertEquals("我", text(row(lv, 0), R.id.tvTitle));
		assertEquals("请求添加你为朋友", text(row(lv, 0), R.id.tvDesc));

		// Twenty more requests make 21: a pull down reloads the first page of 20, and a pull up
		// loads the 21st.
		for (int i = 0; i < 20; i++) {
			server.store.insert("friend_apply", "uid", user("求友" + i).s("id"), "fid", other.s("id"), "type", "1", "state", "0");
		}
		PullToRefreshListView ptr = (PullToRefreshListView) requests.findViewById(R.id.listview_refresh);
		pullDown(ptr);
		waitUntil(() -> count(lv) == 20);
		pullUp(ptr);
		settle();
		assertEquals(21, count(lv));
	}

	@Test
	public void phoneContactsComparedAskedOrInvitedBySms() {
		Store.Row me = user("我"), friend = user("老友"), known = user("同事");
		friends(me, friend);
		String stranger = "13812345678";
		// One friend, one registered non-friend, and an unregistered number written with a space
		// and a dash, which must reach the SMS intent as plain digits.
		phoneBook(new String[] { "老友", friend.s("phone") }, new String[] { "同事", known.s("phone") },
				new String[] { "张三", "138 1234-5678" });
		loginAs(me);
		ShareCustomActivity share = start(ShareCustomActivity.class, new Intent().putExtra("type", 1)
				.putExtra("shareUrl", "http://share.example/me"));
		ListView ways = (ListView) share.findViewById(R.id.listView);
		// The first way on the type 1 share screen opens the phone contacts list.
		ways.performItemClick(row(ways, 0), 0, 0);
		ContactListActivity contacts = open(share, ContactListActivity.class);
		ListView lv = list(contacts.getWindow().getDecorView());
		// Row 0 is a friend, and its status must leave 2 before the buttons are checked; later
		// tests read 0 for a friend and 1 for a registered non-friend.
		waitUntil(() -> count(lv) == 3 && ((FriendBean) adapter(lv).getItem(0)).status != 2);
		lv.performItemClick(null, lv.getHeaderViewsCount() + 2, 0);
		View f = row(lv, 0), k = row(lv, 1), s = row(lv, 2);
		assertEquals("老友", text(f, R.id.tvTitle));
		assertEquals(View.GONE, f.findViewById(R.id.btnAddFriend).getVisibility());
		assertEquals("添加好友", text(k, R.id.btnAddFriend));
		assertEquals("邀请", text(s, R.id.btnAddFriend));

		// A friend's row only toasts, the registered contact's button asks to add after
		// confirmation, and the unregistered row starts an SMS to the plain digits.
		click(f);
		assertEquals("你们已经是好友了", lastToast());
		click(k.findViewById(R.id.btnAddFriend));
		confirm();
		waitUntil(() -> !server.store.where("friend_apply", "uid", me.s("id"), "fid", known.s("id")).isEmpty());
		click(s);
		Intent sms = nextStarted(contacts);
		assertEquals("smsto:" + stranger, sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("我邀请您成为人脉好友"));

		((TextView) header(lv, R.id.etSearch)).setText("zhang");
		assertEquals(1, count(lv));
		((TextView) header(lv, R.id.etSearch)).setText("");
		// Befriending the known user on the server and pulling down updates row 1 to status 0.
		friends(me, known);
		pullDown((PullToRefreshListView) contacts.findViewById(R.id.listview_refresh));
		waitUntil(() -> ((FriendBean) adapter(lv).getItem(1)).status == 0);

		synchronized (server.store) { // the cached list is searched before the server answers
			ListView cached = list(start(ContactListActivity.class, new Intent().putExtra("type", 1)).getWindow().getDecorView());
			((TextView) header(cached, R.id.etSearch)).setText("zhang");
			assertEquals(1, count(cached));
			((TextView) header(cached, R.id.etSearch)).setText("");
			assertEquals(3, count(cached));
		}
	}

	/** The team page of the 人脉 tab. */
	static RenmaiTeamFragment teamPage(HomeRenmaiFragment renmai) {
		// Inside the contacts fragment, radioBtn1 switches to the team page, the second child
		// fragment.
		click(renmai.getView().findViewById(R.id.radioBtn1));
		return (RenmaiTeamFragment) renmai.getChildFragmentManager().getFragments().get(1);
	}

	@Test
	public void createTeamWithPicturesThenOfferInvitations() throws Exception {
		Store.Row me = user("我");
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		HomeRenmaiFragment renmai = renmai(index);
		teamPage(renmai);
		// Without a team the tip layer shows, and the create button opens TeamCreateActivity.
		assertEquals(View.VISIBLE, renmai.getView().findViewById(R.id.layTip).getVisibility());
		click(renmai.getView().findViewById(R.id.btnCreate));
		Intent toCreate = started(index, TeamCreateActivity.class);
		TeamCreateActivity create = start(TeamCreateActivity.class, toCreate);
		GridView grid = (GridView) create.findViewById(R.id.gridView);
		// The grid starts with just the add tile, and each picked picture adds a cell, so n
		// pictures give n + 1 cells.
		for (int n = 1; n <= 2; n++) {
			pickPicture(create, grid);
			final int pictures = n;
			waitUntil(() -> grid.getAdapter().getCount() == pictures + 1);
		}
		// Cell 0 is the add tile, so cell 2 is the second picture and the viewer opens at 1.
		grid.performItemClick(row(grid, 2), 2, 0);
		assertEquals(1, started(create, PhotoViewActivity.class).getIntExtra(PhotoViewActivity.IMAGE_POSITION, -1));
		// A long click on a picture cell asks to remove it; confirming leaves one picture plus the
		// tile.
		grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 1), 1, 0);
		confirm();
		assertEquals(2, grid.getAdapter().getCount());
		// Seven more picks make eight pictures in 8 cells, so the add tile is gone and cell 0 now
		// opens the first picture at 0.
		for (int n = 2; n <= 8; n++) {
			pickPicture(create, grid);
			settle();
		}
		assertEquals(8, grid.getAdapter().getCount());
		grid.performItemClick(row(grid, 0), 0, 0);
		assertEquals(0, started(create, PhotoViewActivity.class).getIntExtra(PhotoViewActivity.IMAGE_POSITION, -1));

		type(create, R.id.editTeamName, "飞鱼队");
		type(create, R.id.editTeamSlogan, "一起飞");
		// Committing stores the team with all eight images, points my tid at it and makes me
		// leader.
		click(create, R.id.btnCommic);
		waitUntil(create::isFinishing);
		Store.Row t = server.store.get("team", me.s("tid"));
		assertEquals("飞鱼队", t.s("name"));
		assertEquals(8, ((List<?>) t.get("img_list")).size());
		assertEquals("1", me.s("is_leader"));

		// Passing the create result back to the index brings a confirm dialog; accepting opens the
		// share screen with type 2 and a title naming the new team.
		shadowOf(index).receiveResult(toCreate, Activity.RESULT_OK, shadowOf(create).getResultIntent());
		confirm();
		Intent toInvite = started(index, ShareCustomActivity.class);
		assertEquals(2, toInvite.getIntExtra("type", 0));
		assertTrue(toInvite.getStringExtra("shareTitle").contains("飞鱼队"));
	}

	/** Taps the add tile and picks a picture from the album through TakePhotoActivity. */
	static void pickPicture(TeamCreateActivity create, GridView grid) throws Exception {
		// Cell 0 is the add tile while fewer than eight pictures are present.
		grid.performItemClick(row(grid, 0), 0, 0);
		Intent toPick = shadowOf(create).getNextStartedActivityForResult().intent;
		TakePhotoActivity pick = start(TakePhotoActivity.class, toPick);
		// Item 1 of the source dialog picks from the album; the album intent is answered with a
		// 600 by 900 PNG file Uri, and the photo screen's own result is then forwarded to the
		// create screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File picture = File.createTempFile("team", ".png");
		Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(picture));
		shadowOf(pick).receiveResult(nextStarted(pick), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		shadowOf(create).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	@Test
	public void leaderInvitesByAccountFriendOrContacts() {
		Store.Row me = user("队长"), byAccount = user("甲"), friend = user("乙"), known = user("丙");
		friends(me, friend);
		// Me as leader: once my team loads, the page header shows and the team button opens the
		// invite share screen.
		team(me);
		phoneBook(new String[] { "丙", known.s("phone") });
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		HomeRenmaiFragment renmai = renmai(index);
		View header = teamPage(renmai).getView().findViewById(R.id.headerView);
		waitUntil(() -> header.getVisibility() == View.VISIBLE);
		click(renmai.getView().findViewById(R.id.btnTeam));
		waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
		ShareCustomActivity share = open(index, ShareCustomActivity.class);
		EditText account = (EditText) share.findViewById(R.id.editAccount);
		// Three invite routes follow: by account, through a friend-list row and through the
		// contact row's button labelled for team invites.
		account.setText(byAccount.s("phone"));
		account.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ListView ways = (ListView) share.findViewById(R.id.listView);
		ways.performItemClick(row(ways, 0), 0, 0);
		FriendListActivity friendList = open(share, FriendListActivity.class);
		ListView lv = list(friendList.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 1);
		click(row(lv, 0));
		ways.performItemClick(row(ways, 1), 1, 0);
		ContactListActivity contacts = open(share, ContactListActivity.class);
		ListView people = list(contacts.getWindow().getDecorView());
		waitUntil(() -> count(people) == 1 && ((FriendBean) adapter(people).getItem(0)).status == 1);
		assertEquals("邀请团队", text(row(people, 0), R.id.btnAddFriend));
		click(row(people, 0).findViewById(R.id.btnAddFriend));
		// Every invited user must get a type 2 friend_apply for my team and exactly one type 5
		// message.
		for (Store.Row u : new Store.Row[] { byAccount, friend, known }) {
			waitUntil(() -> !server.store.where("friend_apply", "fid", u.s("id"), "type", "2", "tid", me.s("tid")).isEmpty());
			assertEquals(1, server.store.where("message", "to", u.s("id"), "type", 5).size());
		}
	}

	@Test
	public void membersShownExpelledByLeaderAndMemberLeaves() {
		Store.Row me = user("队长"), out = user("甲"), stays = user("乙");
		// All three are members of one team, so the count line reads (3).
		Store.Row t = team(me, out, stays);
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		View page = teamPage(renmai(index)).getView();
		ListView lv = list(page);
		waitUntil(() -> count(lv) == 3);
		assertEquals("(3)", text(page, R.id.tvTeamUserCount));
		// imgShowAll toggles the member list: the first tap collapses it to 0 rows, the second
		// brings back 3.
		click(page.findViewById(R.id.imgShowAll));
		assertEquals(0, count(lv));
		click(page.findViewById(R.id.imgShowAll));
		assertEquals(3, count(lv));
		click(row(lv, 1));
		assertEquals(out.s("id"), started(index, UserCenterActivity.class).getStringExtra("cid"));
		click(page.findViewById(R.id.headerView));
		assertEquals(t.s("id"), started(index, TeamDetailActivity.class).getStringExtra("tid"));
		// The leader's long press and confirm expel row 1's member, which clears that user's tid.
		row(lv, 1).performLongClick();
		confirm();
		waitUntil(() -> count(lv) == 2);
		assertEquals("", out.s("tid"));

		loginAs(stays);
		index = start(IndexActivity.class, null);
		HomeRenmaiFragment renmai = renmai(index);
		View stayPage = teamPage(renmai).getView();
		waitUntil(() -> count(list(stayPage)) == 2);
		// For a plain member the team button leaves the team after confirmation; the page empties
		// and shows the no-team message.
		click(renmai.getView().findViewById(R.id.btnTeam));
		confirm();
		waitUntil(() -> count(list(stayPage)) == 0);
		assertEquals("", stays.s("tid"));
		assertEquals("您还没有团队，快去创建吧", text(stayPage, R.id.tvEmptyMsg));
	}

	@Test
	public void teamDetailShowsPicturesLibrariesAndCode() throws Exception {
		Store.Row me = user("队长");
		Store.Row t = team(me);
		// 21 team libraries, one more than a page, plus one personal library of type 1.
		for (int i = 0; i < 21; i++) {
			depot(me, "团队库" + i, "2");
		}
		depot(me, "个人库", "1");
		loginAs(me);
		slow("/User/img_list"); // answers after the team info
		TeamDetailActivity detail = start(TeamDetailActivity.class,
				new Intent().putExtra("tid", t.s("id")));
		ListView libs = (ListView) detail.findViewById(R.id.lvProduct);
		waitUntil(() -> count(libs) == 20);
		// A pull down must reload the list rather than append to it, so the count stays 20.
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) detail.findViewById(R.id.scrollview_refresh);
		Screens.pullDown(refresh);
		settle();
		assertEquals(20, count(libs));
		assertEquals("飞", text(detail.getWindow().getDecorView(), R.id.tvNameTeam));
		assertEquals("一起飞", text(detail.getWindow().getDecorView(), R.id.tvKouhao));
		// img1 opens the viewer at position 1.
		click(detail, R.id.img1);
		assertEquals(1, started(detail, PhotoViewActivity.class).getIntExtra(PhotoViewActivity.IMAGE_POSITION, -1));
		click(row(libs, 0));
		assertEquals(ProductLibDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		click(detail, R.id.btnErweima);
		Intent code = started(detail, QrcodeTeamActivity.class);
		assertTrue(code.getStringExtra("url").contains("token="));

		ApiServer.Handler info = slow("/Team/getTeamInfo"); // the code comes back while a refresh waits
		// The QR button is pressed, then a refresh starts whose team info is held back by slow.
		detail.findViewById(R.id.btnErweima).performClick();
		Screens.pullDown(refresh);
		settle();
		// Putting the handler back lets the held answer through; the code requested meanwhile must
		// end in the failure toast checked next.
		server.route("/Team/getTeamInfo", info);
		assertEquals("二维码生成失败", lastToast());
	}
}
