package com.project.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.project.bean.FriendBean;
import com.project.fragment.HomeRenmaiFragment;
import com.project.fragment.RenmaiFriendFragment;
import com.project.ui.IndexActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.renmai.FriendListActivity;

import apiserver.Store;

import org.junit.Test;

/** Issue 9: the contacts jobs, each from its start through the real screens. */
public class ContactsJobsTest extends JobTest {

	/** The main screen on its 人脉 tab; returns the contacts fragment. */
	static HomeRenmaiFragment renmai(IndexActivity index) {
		click(index, R.id.radioBtn1);
		return fragment(index, HomeRenmaiFragment.class);
	}

	@Test
	public void friendsSortedOpenDeleteAndSearch() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Store.Row me = user("我");
		Store.Row wang = user("王五"), li = user("李四"), a = user("阿明"), asker = user("求友");
		friends(me, wang);
		friends(me, li);
		friends(me, a);
		server.store.insert("friend_apply", "uid", asker.s("id"), "fid", me.s("id"), "type", "1", "state", "0");
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		HomeRenmaiFragment renmai = renmai(index);
		RenmaiFriendFragment page = (RenmaiFriendFragment) renmai.getChildFragmentManager().getFragments().get(0);
		ListView lv = list(page.getView());
		waitUntil(() -> count(lv) == 3);
		assertEquals("阿明", ((FriendBean) adapter(lv).getItem(0)).name);
		assertEquals("王五", ((FriendBean) adapter(lv).getItem(2)).name);
		assertEquals(View.VISIBLE, header(lv).findViewById(R.id.pointNews).getVisibility());

		click(row(lv, 1));
		assertEquals(li.s("id"), started(index, UserCenterActivity.class).getStringExtra("cid"));
		row(lv, 2).performLongClick();
		confirm();
		waitUntil(() -> count(lv) == 2);
		assertTrue(server.store.where("friend", "uid", wang.s("id")).isEmpty());

		click(header(lv).findViewById(R.id.etSearch));
		Intent toFind = started(index, FriendListActivity.class);
		assertEquals(3, toFind.getIntExtra("type", 0));
		FriendListActivity find = start(FriendListActivity.class, toFind);
		ListView found = list(find.getWindow().getDecorView());
		waitUntil(() -> count(found) == 2);
		TextView search = (TextView) header(found).findViewById(R.id.etSearch);
		search.setText("lisi");
		assertEquals(1, count(found));
		search.setText(a.s("phone").substring(5));
		assertEquals("阿明", ((FriendBean) adapter(found).getItem(0)).name);
		click(row(found, 0));
		assertEquals(a.s("id"), started(find, UserCenterActivity.class).getStringExtra("cid"));
	}
}
