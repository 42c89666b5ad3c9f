/*
 * Checks contacts rules through the real screens against the server store. Friend requests are
 * refused for one's own number, an unregistered number, an existing friend and a repeated request.
 * Team creation is refused one missing field at a time. Sharing a deleted library shows a toast
 * but leaves the friend list open. Each test builds users and rows in the store, logs in, starts
 * the screen and checks the toast.
 */
package com.project.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.project.ui.ShareCustomActivity;
import com.project.ui.renmai.FriendListActivity;
import com.project.ui.renmai.TeamCreateActivity;

import apiserver.Store;

import org.junit.Test;

/** The rules the contacts jobs rest on, and their harmless mistakes. */
public class ContactsRulesTest extends JobTest {

	@Test
	public void friendRequestRefusedForSelfUnknownFriendOrRepeat() {
		Store.Row me = user("我"), friend = user("老友"), other = user("新人");
		friends(me, friend);
		loginAs(me);
		ShareCustomActivity share = start(ShareCustomActivity.class, new Intent().putExtra("type", 1));
		EditText account = (EditText) share.findViewById(R.id.editAccount);
		// Order matters. The first request to other expects no toast and goes through, so the
		// second request to the same number must hit the repeat rule. 13000000000 is never a user,
		// because user() numbers start above 13700000000.
		String[][] cases = { { me.s("phone"), "不能添加自己为好友" }, { "13000000000", "该用户不存在" },
				{ friend.s("phone"), "你们已经是好友了" }, { other.s("phone"), null },
				{ other.s("phone"), "已发送过好友申请，请等待对方验证" } };
		for (String[] c : cases) {
			account.setText(c[0]);
			// The screen reads the field when the keyboard's done action fires, so this submits
			// the number.
			account.onEditorAction(EditorInfo.IME_ACTION_DONE);
			settle();
			if (c[1] != null) {
				// Polled rather than asserted, because the toast appears only after the server
				// replies.
				waitUntil(() -> c[1].equals(lastToast()));
			}
		}
	}

	@Test
	public void teamCreateRefusesNoNameNoSloganNoPicture() {
		loginAs(user("我"));
		TeamCreateActivity create = start(TeamCreateActivity.class, null);
		// With every field empty, the first check to fail is the name, then the slogan once a name
		// is typed, then the picture.
		click(create, R.id.btnCommic);
		assertEquals("请输入团队名称", lastToast());
		type(create, R.id.editTeamName, "飞鱼队");
		click(create, R.id.btnCommic);
		assertEquals("请输入团队口号", lastToast());
		type(create, R.id.editTeamSlogan, "一起飞");
		click(create, R.id.btnCommic);
		assertEquals("至少添加一张团队宣传图片", lastToast());
		// After three refusals, no team row may have reached the store.
		assertTrue(server.store.table("team").isEmpty());
	}

	@Test
	public void shareOfARemovedLibraryKeepsTheFriendListOpen() {
		Store.Row me = user("我"), friend = user("老友");
		friends(me, friend);
		Store.Row lib = depot(me, "旧库", "1");
		// The row is removed after insert, so its id is still passed to the screen but the server
		// no longer finds it.
		server.store.table("depot").remove(lib);
		loginAs(me);
		FriendListActivity pick = start(FriendListActivity.class, new Intent().putExtra("did", lib.s("id")));
		ListView lv = list(pick.getWindow().getDecorView());
		// The one row is the single friend.
		waitUntil(() -> count(lv) == 1);
		click(row(lv, 0));
		assertEquals("产品库不存在", lastToast());
		assertFalse(pick.isFinishing());
	}
}
