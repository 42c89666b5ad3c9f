/*
 * Checks the rules the news screens rest on. After a delete or a "xieyi_news" broadcast, the
 * message list reloads from page one. Dynamics rows route by message type. The system notice badge
 * follows reads and new notices through the "home_news" local broadcast. A notice id that the
 * server lacks gives a toast and an empty detail.
 */
package com.project.news;

import static com.project.knowledge.Screens.hold;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.project.bean.NewsBean;
import com.project.contacts.JobTest;
import com.project.fragment.HomeNewsFragment1;
import com.project.ui.IndexActivity;
import com.project.ui.news.MessageListActivity;
import com.project.ui.news.SystemNewsDetailActivity;
import com.project.ui.xieyi.XieyiDetailActivity;

import apiserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The rules the news jobs rest on: the message lists, deleting, read state, the overview and the notices. */
public class NewsRulesTest extends JobTest {

	/**
	 * Looks up id under the fragment's root view, which must already be created.
	 */
	static View view(HomeNewsFragment1 news, int id) {
		return news.getView().findViewById(id);
	}

	@Test
	public void deletingAMessageOrAReloadBroadcastListsFromTheFirstPage() {
		Store.Row me = user("我");
		loginAs(me);
		// 21 type 2 messages fill a page of 20 and leave one over. Rows run newest first, so row 0
		// is 动态20.
		for (int i = 0; i < 21; i++) {
			server.message(me.s("id"), 2, "动态" + i, "加入", "9", "");
		}
		MessageListActivity list = start(MessageListActivity.class, new Intent().putExtra("type", 2));
		ListView lv = list(list.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 20);
		hold(row(lv, 0));
		confirm();
		// Deleting 动态20 reloads page one. The list shows the 20 that remain, led by 动态19, rather
		// than the old page less one row.
		waitUntil(() -> "动态19".equals(((NewsBean) adapter(lv).getItem(0)).title));
		assertEquals(20, count(lv));

		// A new message brings the total back to 21. The broadcast reload puts it first and still
		// shows one page of 20.
		server.message(me.s("id"), 2, "新动态", "加入", "9", "");
		list.sendBroadcast(new Intent("xieyi_news"));
		settle();
		assertEquals("新动态", ((NewsBean) adapter(lv).getItem(0)).title);
		assertEquals(20, count(lv));
	}

	@Test
	public void dynamicsRowsOpenTheAgreementOrTheTeamList() {
		Store.Row me = user("我");
		// A type 3 agreement message that refers to "7", and a type 5 team invitation added after
		// it.
		Store.Row deal = server.message(me.s("id"), 3, "代理协议", "对方已签约", "7", "");
		server.message(me.s("id"), 5, "团队邀请", "邀请您加入团队", "8", "");
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		HomeNewsFragment1 news = fragment(index, HomeNewsFragment1.class);
		waitUntil(() -> view(news, R.id.layDongtai).getVisibility() == View.VISIBLE);
		// Only dynamics exist, so the share entry stays hidden.
		assertEquals(View.GONE, view(news, R.id.layShare).getVisibility());
		click(view(news, R.id.layDongtai));
		Intent toList = started(index, MessageListActivity.class);
		MessageListActivity list = start(MessageListActivity.class, toList);
		ListView lv = list(list.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 2);

		// Rows are newest first, so row 1 is the agreement. It opens XieyiDetailActivity with "7"
		// as id and the message's own id as slid.
		click(row(lv, 1));
		Intent toDeal = started(list, XieyiDetailActivity.class);
		assertEquals("7", toDeal.getStringExtra("id"));
		assertEquals(deal.s("id"), toDeal.getStringExtra("slid"));
		// Row 0, the team invitation, finishes the list. Handing its result back to the main
		// screen moves the pager to page 1.
		click(row(lv, 0));
		assertTrue(list.isFinishing());
		shadowOf(index).receiveResult(toList, shadowOf(list).getResultCode(), null);
		assertEquals(1, ((ViewPager) index.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void noticeBadgeCountsUntilOpenedAndUnknownNoticeIsRefused() {
		loginAs(user("我"));
		// The controller is kept so the screen can be destroyed later in this test.
		ActivityController<IndexActivity> shown = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity index = shown.get();
		HomeNewsFragment1 news = fragment(index, HomeNewsFragment1.class);
		TextView badge = (TextView) view(news, R.id.pointSystem);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		// Opening the notices marks them read, and the home_news reload then keeps the badge
		// hidden.
		click(view(news, R.id.laySystem));
		Intent reload = new Intent("home_news");
		LocalBroadcastManager.getInstance(index).sendBroadcast(reload);
		settle();
		assertEquals(View.GONE, badge.getVisibility());
		// One more notice makes the count 4 after the next reload. The notice is removed from the
		// table once the badge has been checked.
		Store.Row notice = server.store.insert("sysmessage", "title", "新通知", "brief", "", "cont", "", "ctime", Store.now());
		LocalBroadcastManager.getInstance(index).sendBroadcast(reload);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("4", badge.getText().toString());
		server.store.table("sysmessage").remove(notice);
		View dot = view(news, R.id.pointShare); // a share broadcast shows it
		// The screen is destroyed before the share_news broadcast. The dot that such a broadcast
		// would show must stay GONE, so nothing reacts to it after destroy.
		shown.destroy();
		LocalBroadcastManager.getInstance(index).sendBroadcast(new Intent("share_news"));
		settle();
		assertEquals(View.GONE, dot.getVisibility());

		Activity app = start(Activity.class, null);
		// Id "99" matches no notice, so the detail only toasts and leaves its title empty.
		SystemNewsDetailActivity.startActivity(app, "99", "系统公告");
		SystemNewsDetailActivity detail = open(app, SystemNewsDetailActivity.class);
		waitUntil(() -> "消息不存在".equals(lastToast()));
		assertEquals("", ((TextView) detail.findViewById(R.id.tvArticleTitle)).getText().toString());
	}
}
