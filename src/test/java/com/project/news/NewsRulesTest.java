package com.project.news;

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
import com.project.bean.IndexNews;
import com.project.bean.NewsBean;
import com.project.contacts.JobTest;
import com.project.dao.ServerDao;
import com.project.fragment.HomeNewsFragment1;
import com.project.ui.IndexActivity;
import com.project.ui.news.MessageListActivity;
import com.project.ui.news.SystemNewsDetailActivity;
import com.project.ui.xieyi.XieyiDetailActivity;

import apiserver.Store;

import java.util.List;

import org.junit.Test;

/** The rules the news jobs rest on: the message lists, deleting, read state, the overview and the notices. */
public class NewsRulesTest extends JobTest {

	static View view(HomeNewsFragment1 news, int id) {
		return news.getView().findViewById(id);
	}

	@Test
	public void messagesSplitPagedDeletedAndReadOnlyByTheirOwner() {
		Store.Row me = user("我"), other = user("他");
		ServerDao dao = loginAs(me);
		String uid = me.s("id");
		assertEquals("30", JobTest.<List<NewsBean>> call(cb -> dao.getOrderMessList(uid, "1", 0, cb)).netMsg.error_code);
		Store.Row deal = server.message(uid, 3, "代理协议", "对方已签约", "7", "");
		for (int i = 0; i < 21; i++) {
			server.message(uid, 1, "库" + i, "分享", "9", "");
		}
		Store.Row theirs = server.message(other.s("id"), 2, "好友推荐", "推荐", "8", "");
		List<NewsBean> shares = JobTest.<List<NewsBean>> call(cb -> dao.getOrderMessList(uid, "1", 0, cb)).content;
		assertEquals(20, shares.size());
		assertEquals("库20", shares.get(0).title);
		assertEquals("库0", JobTest.<List<NewsBean>> call(cb -> dao.getOrderMessList(uid, "1", 1, cb)).content.get(0).title);
		assertEquals(3, JobTest.<List<NewsBean>> call(cb -> dao.getOrderMessList(uid, "2", 0, cb)).content.get(0).type);
		MessageListActivity list = start(MessageListActivity.class, new Intent().putExtra("type", 1));
		ListView lv = list(list.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 20);
		NewsJobsTest.longPress(row(lv, 0));
		confirm();
		waitUntil(() -> "库19".equals(((NewsBean) adapter(lv).getItem(0)).title));
		assertEquals(20, count(lv));

		assertEquals("31", JobTest.<String> call(cb -> dao.delMessage(uid, theirs.s("id"), cb)).netMsg.error_code);
		JobTest.<String> call(cb -> dao.updataNewsReadState(other.s("id"), deal.s("id"), cb));
		assertEquals(NewsBean.Type_Read_No, deal.s("is_read"));
		JobTest.<String> call(cb -> dao.updataNewsReadState(uid, deal.s("id"), cb));
		assertEquals(NewsBean.Type_Read_Yes, deal.s("is_read"));

		IndexNews overview = JobTest.<IndexNews> call(cb -> dao.getIndexNews(other.s("id"), cb)).content;
		assertEquals("0", overview.isShare);
		assertEquals("1", overview.isTrends);
		assertEquals("11", JobTest.<IndexNews> call(cb -> dao.getIndexNews("0", cb)).netMsg.error_code);
	}

	@Test
	public void dynamicsRowsOpenTheAgreementOrTheTeamList() {
		Store.Row me = user("我");
		Store.Row deal = server.message(me.s("id"), 3, "代理协议", "对方已签约", "7", "");
		server.message(me.s("id"), 5, "团队邀请", "邀请您加入团队", "8", "");
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		HomeNewsFragment1 news = fragment(index, HomeNewsFragment1.class);
		waitUntil(() -> view(news, R.id.layDongtai).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(news, R.id.layShare).getVisibility());
		click(view(news, R.id.layDongtai));
		Intent toList = started(index, MessageListActivity.class);
		MessageListActivity list = start(MessageListActivity.class, toList);
		ListView lv = list(list.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 2);

		click(row(lv, 1));
		Intent toDeal = started(list, XieyiDetailActivity.class);
		assertEquals("7", toDeal.getStringExtra("id"));
		assertEquals(deal.s("id"), toDeal.getStringExtra("slid"));
		click(row(lv, 0));
		assertTrue(list.isFinishing());
		shadowOf(index).receiveResult(toList, shadowOf(list).getResultCode(), null);
		assertEquals(1, ((ViewPager) index.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void noticeBadgeCountsUntilOpenedAndUnknownNoticeIsRefused() {
		loginAs(user("我"));
		IndexActivity index = start(IndexActivity.class, null);
		HomeNewsFragment1 news = fragment(index, HomeNewsFragment1.class);
		TextView badge = (TextView) view(news, R.id.pointSystem);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		click(view(news, R.id.laySystem));
		Intent reload = new Intent("home_news");
		LocalBroadcastManager.getInstance(index).sendBroadcast(reload);
		settle();
		assertEquals(View.GONE, badge.getVisibility());
		Store.Row notice = server.store.insert("sysmessage", "title", "新通知", "brief", "", "cont", "", "ctime", Store.now());
		LocalBroadcastManager.getInstance(index).sendBroadcast(reload);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("4", badge.getText().toString());
		server.store.table("sysmessage").remove(notice);

		Activity app = start(Activity.class, null);
		SystemNewsDetailActivity.startActivity(app, "99", "系统公告");
		SystemNewsDetailActivity detail = open(app, SystemNewsDetailActivity.class);
		waitUntil(() -> "消息不存在".equals(lastToast()));
		assertEquals("", ((TextView) detail.findViewById(R.id.tvArticleTitle)).getText().toString());
	}
}
