package com.project.knowledge;

import static com.project.knowledge.Screens.clickItem;
import static com.project.knowledge.Screens.hold;
import static com.project.knowledge.Screens.pullDown;
import static com.project.knowledge.Screens.pullUp;
import static com.project.knowledge.Screens.row;
import static com.project.knowledge.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.dao.ServerDao;
import com.project.fragment.HomeArticleFragment;
import com.project.test.ServerTest;
import com.project.ui.IndexActivity;
import com.project.ui.ShareCustomActivity;
import com.project.ui.article.ArticleDetailActivity;
import com.project.ui.article.ArticleListActivity;
import com.project.ui.article.ArticleTrainListActivity;
import com.project.ui.article.MagazineListActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.CategorySelectActivity;

import apiserver.Store;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The knowledge jobs, each from its start through the real screens. */
public class KnowledgeJobsTest extends ServerTest {
	/**
	 * Static and shared by every test in the class, so each user() gets a new number.
	 */
	private static int phones = 0;

	static Store.Row user() {
		// %04d pads the counter, so the third user gets 13700000003.
		return newUser("1370000" + String.format("%04d", ++phones), "pw");
	}

	static String text(View parent, int id) {
		View v = parent.findViewById(id);
		// Returns null while the view is not yet built, so waitUntil predicates can poll without
		// throwing.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static int count(String table, String... kv) {
		synchronized (server.store) {
			// The cast passes the column/value pairs as the varargs array itself, not as one
			// element.
			return server.store.where(table, (Object[]) kv).size();
		}
	}

	static MagazineListActivity myMagazines() {
		return start(MagazineListActivity.class, new Intent().putExtra("type", 2).putExtra("iid", "0"));
	}

	/**
	 * Assumes delete mode is already on. It ticks the first cell, confirms the dialog, then idles
	 * the looper so the removal and the grid refresh both run.
	 */
	static void removeFirst(PullToRefreshGridView grid) {
		row(grid, 0).findViewById(R.id.cbSelect).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void knowledgeTabCountsAndEntries() {
		Store.Row u = user();
		// Three subscribed and one ("2") marked removed locally, so the magazine count must read
		// 2.
		u.put("jids", "1,2,3");
		loginAs(u).setLocalRecardDeleteMagazine("2");
		IndexActivity index = start(IndexActivity.class, null);
		View tab = index.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeArticleFragment).findFirst().get().getView();
		waitUntil(() -> "共2个".equals(text(tab, R.id.tvCountZazhi)));
		waitUntil(() -> ("共" + count("article", "type", "1") + "个").equals(text(tab, R.id.tvCountPeixun)));
		assertEquals("共" + count("article", "type", "2") + "个", text(tab, R.id.tvCountShare));
		// Drains earlier started intents, so each nextStarted below sees only the intent from its
		// own click.
		while (nextStarted(index) != null) {
		}
		tab.findViewById(R.id.layPeixun).performClick();
		assertEquals(ArticleTrainListActivity.class.getName(), nextStarted(index).getComponent().getClassName());
		tab.findViewById(R.id.layZazhi).performClick();
		assertEquals(2, nextStarted(index).getIntExtra("type", 0));
		tab.findViewById(R.id.layShare).performClick();
		assertEquals(ArticleListActivity.class.getName(), nextStarted(index).getComponent().getClassName());
	}

	static PullToRefreshListView trainTab(ArticleTrainListActivity a, String caid) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Off-screen pages may have no view, so a tab whose view is gone counts as absent
			// (null).
			if (f.getView() != null && caid.equals(f.getArguments().getString("aid"))) {
				return (PullToRefreshListView) f.getView().findViewById(R.id.listview_refresh);
			}
		}
		return null;
	}

	@Test
	public void trainingCentreTabsListAndOpen() {
		loginAs(user());
		synchronized (server.store) {
			// Together with the 2 already stored this makes 23, more than one page of 20.
			for (int i = 0; i < 21; i++) { // 23 in the first category
				server.store.insert("article", "type", "1", "caid", "1", "title", "第" + i + "课");
			}
		}
		ArticleTrainListActivity train = start(ArticleTrainListActivity.class, null);
		ViewPager pager = (ViewPager) train.findViewById(R.id.viewpager);
		// The pager has one page per stored article category, three here.
		waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		assertEquals("销售技巧", pager.getAdapter().getPageTitle(0));
		waitUntil(() -> trainTab(train, "1") != null && rows(trainTab(train, "1")) == 20);
		row(trainTab(train, "1"), 0).performClick();
		Intent toArticle = nextStarted(train);
		assertEquals("1", toArticle.getStringExtra("jid"));
		assertEquals(0, toArticle.getIntExtra("type", -1));
		pager.setCurrentItem(2, false);
		// Moving two pages away releases the first tab's view.
		waitUntil(() -> trainTab(train, "3") != null && trainTab(train, "1") == null);
		settle();
		assertEquals(0, rows(trainTab(train, "3"))); // code 70: no articles in this category
		pager.setCurrentItem(0, false); // the tab's view is built again and lists from the first
		waitUntil(() -> trainTab(train, "1") != null);
		settle();
		assertEquals(20, rows(trainTab(train, "1")));
		ArticleTrainListActivity again = start(ArticleTrainListActivity.class, null); // cached tabs first
		waitUntil(() -> trainTab(again, "1") != null && rows(trainTab(again, "1")) == 20);
		settle();
		assertEquals(20, rows(trainTab(again, "1")));
		row(trainTab(again, "1"), 0).performClick();
		assertEquals("1", nextStarted(again).getStringExtra("jid"));
		Store.Row first;
		synchronized (server.store) {
			// Removing the first category makes the next fetch return 2 while the cached list
			// still has 3.
			first = server.store.table("article_category").remove(0);
		}
		ArticleTrainListActivity changed = start(ArticleTrainListActivity.class, null); // cached 3 tabs, then 2
		ViewPager pager2 = (ViewPager) changed.findViewById(R.id.viewpager);
		waitUntil(() -> pager2.getAdapter().getCount() == 2);
		synchronized (server.store) {
			// Put back only after the count reached 2, so that fetch is done and the store is left
			// as it was for other tests.
			server.store.table("article_category").add(0, first);
		}
		waitUntil(() -> trainTab(changed, "2") != null);
		// The removed category's tab must not survive from the cache.
		assertNull(trainTab(changed, "1"));
	}

	@Test
	public void expertArticlesPageReloadAndOpen() {
		synchronized (server.store) {
			// Tops up expert articles (type 2) to 22, i.e. one full page of 20 plus 2.
			for (int i = count("article", "type", "2"); i < 22; i++) {
				server.store.insert("article", "type", "2", "title", "专栏" + i, "author", "作者", "ctime", "1420070400");
			}
		}
		loginAs(user());
		ArticleListActivity list = start(ArticleListActivity.class, null);
		assertEquals("大牛分享", text(list, R.id.action_bar_title));
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.listview_refresh);
		// A full first page switches on pulling up for more (BOTH).
		waitUntil(() -> rows(ptr) == 20 && ptr.getMode() == PullToRefreshBase.Mode.BOTH);
		pullUp(ptr);
		waitUntil(() -> rows(ptr) == 22);
		// The second page brought only 2 rows, fewer than 20, so pulling up is turned off.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
		pullDown(ptr);
		// Pulling down reloads just the first page.
		waitUntil(() -> rows(ptr) == 20);
		row(ptr, 0).performClick();
		Intent toArticle = nextStarted(list);
		assertEquals("4", toArticle.getStringExtra("jid"));
		assertEquals(2, toArticle.getIntExtra("type", -1));
	}

	@Test
	public void magazinesSubscribeOpenAndRemove() {
		Store.Row u = user();
		ServerDao dao = loginAs(u);
		MagazineListActivity mine = myMagazines();
		PullToRefreshGridView grid = (PullToRefreshGridView) mine.findViewById(R.id.gridview_refresh);
		settle();
		assertEquals(0, rows(grid)); // code 71: none yet
		mine.findViewById(R.id.action_bar_right_btn).performClick();
		Intent toFilter = nextStarted(mine);
		// The top-right button opens the industry filter with type 3.
		assertEquals(3, toFilter.getIntExtra("type", 0));
		CategorySelectActivity filter = start(CategorySelectActivity.class, toFilter);
		PullToRefreshListView industries = (PullToRefreshListView) filter.findViewById(R.id.listview_refresh);
		waitUntil(() -> rows(industries) == count("industry"));
		clickItem(industries, 2); // below the list's header and the "all" row: industry 1
		Intent toPick = nextStarted(filter);
		assertEquals("1", toPick.getStringExtra("iid"));
		MagazineListActivity pick = start(MagazineListActivity.class, toPick);
		PullToRefreshGridView picks = (PullToRefreshGridView) pick.findViewById(R.id.gridview_refresh);
		// The pick screen lists every journal of industry 1.
		waitUntil(() -> rows(picks) == count("journal", "iid", "1"));
		row(picks, 0).findViewById(R.id.imgCover).performClick(); // tick only the first
		pick.findViewById(R.id.action_bar_right_btn_text).performClick();
		waitUntil(pick::isFinishing);
		// Saving the pick stores the subscription on the server user as jids "1".
		assertEquals("1", u.s("jids"));

		// Returning OK to the first grid makes it load again, now with the one subscription.
		shadowOf(mine).receiveResult(toFilter, Activity.RESULT_OK, null);
		waitUntil(() -> rows(grid) == 1);
		row(grid, 0).findViewById(R.id.imgCover).performClick();
		ArticleListActivity articles = start(ArticleListActivity.class, nextStarted(mine));
		// The article list takes its title from the magazine opened.
		assertEquals("互联网周刊", text(articles, R.id.action_bar_title));
		PullToRefreshListView articleList = (PullToRefreshListView) articles.findViewById(R.id.listview_refresh);
		waitUntil(() -> rows(articleList) == count("journal_article", "jid", "1"));

		hold(row(grid, 0).findViewById(R.id.imgCover)); // delete mode; lifting the finger removes nothing
		assertEquals(1, rows(grid));
		row(grid, 0).findViewById(R.id.cbSelect).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the dialog must keep the magazine.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(grid));
		removeFirst(grid);
		assertEquals(0, rows(grid));
		// Removal is kept in the local record of removed magazines.
		assertEquals("1", dao.getLocalRecardDeleteMagazine());
	}

	@Test
	public void readArticleShareAndMarketing() {
		loginAs(user());
		start(ArticleDetailActivity.class, new Intent());
		// With no jid extra, the detail screen only shows the failure toast.
		assertEquals("文章读取失败", lastToast());

		ArticleDetailActivity a = start(ArticleDetailActivity.class, new Intent().putExtra("jid", "1").putExtra("type", 0));
		waitUntil(() -> "第一次拜访客户要做的准备".equals(text(a, R.id.tvArticleTitle)));
		assertEquals("培训中心", text(a, R.id.tvAuthor));
		assertEquals(server.store.get("article", "1").s("read"), text(a, R.id.tvRead));
		// Lets the page body reach the web view before checking what was loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data.contains("拜访前"));
		// No share button for a training article (type 0).
		assertEquals(View.GONE, a.findViewById(R.id.action_bar_right_btn).getVisibility());

		ArticleDetailActivity e = start(ArticleDetailActivity.class, new Intent().putExtra("jid", "4").putExtra("type", 2));
		waitUntil(() -> "我做代理的三年".equals(text(e, R.id.tvArticleTitle)));
		e.findViewById(R.id.action_bar_right_btn).performClick();
		Intent toShare = nextStarted(e);
		// An expert article opens the share screen with type 4.
		assertEquals(4, toShare.getIntExtra("type", 0));
		ShareCustomActivity share = start(ShareCustomActivity.class, toShare);
		ListView platforms = (ListView) share.findViewById(R.id.listView);
		assertEquals(5, platforms.getAdapter().getCount());
		// Position 1 of the five platforms; the share reports success.
		platforms.performItemClick(null, 1, 0);
		assertEquals("分享成功", lastToast());

		Store.Row far = user(), near = user();
		far.set("tid", "1", "lon", "121.47", "lat", "31.23");
		near.set("tid", "1", "lon", "116.41", "lat", "39.91");
		// Saving a location 0.01 away from near and several degrees from far makes near the
		// closest member of team 1.
		new ServerDao(a).saveLocation("116.40", "39.90");
		ArticleDetailActivity m = start(ArticleDetailActivity.class, new Intent().putExtra("jid", "1").putExtra("type", 1));
		waitUntil(() -> m.findViewById(R.id.tvYingxiao).getVisibility() == View.VISIBLE);
		m.findViewById(R.id.tvYingxiao).performClick();
		Intent[] toUser = new Intent[1];
		waitUntil(() -> (toUser[0] = nextStarted(m)) != null);
		assertEquals(UserCenterActivity.class.getName(), toUser[0].getComponent().getClassName());
		// The marketing link opens the nearest team member's user centre.
		assertEquals(near.s("id"), toUser[0].getStringExtra("cid"));
		ArticleDetailActivity plain = start(ArticleDetailActivity.class, new Intent().putExtra("jid", "2").putExtra("type", 1));
		waitUntil(() -> "读懂你的第一批用户".equals(text(plain, R.id.tvArticleTitle)));
		// Article 2 of type 1 gets no marketing link.
		assertEquals(View.GONE, plain.findViewById(R.id.tvYingxiao).getVisibility());
	}

	@Test
	public void removedMagazinesStayOffTheGrid() {
		Store.Row u = user();
		synchronized (server.store) {
			// A new journal's id comes before "1" in jids, so the grid shows two magazines.
			u.put("jids", server.store.insert("journal", "iid", "1", "name", "号外", "nickname", "号外", "cover", "").s("id") + ",1");
		}
		loginAs(u);
		MagazineListActivity mine = myMagazines();
		PullToRefreshGridView grid = (PullToRefreshGridView) mine.findViewById(R.id.gridview_refresh);
		waitUntil(() -> rows(grid) == 2);
		// A long press turns on delete mode before the two removals.
		row(grid, 0).findViewById(R.id.imgCover).performLongClick();
		removeFirst(grid);
		removeFirst(grid);
		MagazineListActivity again = myMagazines();
		PullToRefreshGridView grid2 = (PullToRefreshGridView) again.findViewById(R.id.gridview_refresh);
		settle();
		// A fresh screen stays empty, so removals survive although jids on the server is
		// unchanged.
		assertEquals(0, rows(grid2));
	}
}
