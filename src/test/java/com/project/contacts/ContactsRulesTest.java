package com.project.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.RequestCallBack;
import com.project.bean.TeamCreateResult;
import com.project.dao.ServerDao;
import com.project.ui.ShareCustomActivity;
import com.project.ui.renmai.TeamCreateActivity;

import apiserver.Store;

import org.junit.Test;

/** Issue 9: the rules the contacts jobs rest on, and their harmless mistakes. */
public class ContactsRulesTest extends JobTest {

	@Test
	public void friendRequestRefusedForSelfUnknownFriendOrRepeatAndAnsweredOnce() {
		Store.Row me = user("我"), friend = user("老友"), other = user("新人");
		friends(me, friend);
		loginAs(me);
		ShareCustomActivity share = start(ShareCustomActivity.class, new Intent().putExtra("type", 1));
		EditText account = (EditText) share.findViewById(R.id.editAccount);
		String[][] cases = { { me.s("phone"), "不能添加自己为好友" }, { "13000000000", "该用户不存在" },
				{ friend.s("phone"), "你们已经是好友了" }, { other.s("phone"), null },
				{ other.s("phone"), "已发送过好友申请，请等待对方验证" } };
		for (String[] c : cases) {
			account.setText(c[0]);
			account.onEditorAction(EditorInfo.IME_ACTION_DONE);
			settle();
			if (c[1] != null) {
				waitUntil(() -> c[1].equals(lastToast()));
			}
		}
		String cid = server.store.first("friend_apply", "fid", other.s("id")).s("id");
		ServerDao dao = loginAs(other);
		assertEquals("已同意", call((RequestCallBack<String> cb) -> dao.agreeFriendApply(cid, "1", cb)).content);
		assertEquals("64", call((RequestCallBack<String> cb) -> dao.agreeFriendApply(cid, "2", cb)).netMsg.error_code);
		assertTrue(isFriend(other, me));
		assertEquals("已同意", server.store.first("message", "r_id", cid).s("atta"));
	}

	@Test
	public void teamCreateRefusesNoNameNoSloganNoPicture() {
		loginAs(user("我"));
		TeamCreateActivity create = start(TeamCreateActivity.class, null);
		click(create, R.id.btnCommic);
		assertEquals("请输入团队名称", lastToast());
		type(create, R.id.editTeamName, "飞鱼队");
		click(create, R.id.btnCommic);
		assertEquals("请输入团队口号", lastToast());
		type(create, R.id.editTeamSlogan, "一起飞");
		click(create, R.id.btnCommic);
		assertEquals("至少添加一张团队宣传图片", lastToast());
		assertTrue(server.store.table("team").isEmpty());
	}

	@Test
	public void teamStepsOnlyForLeadersAndUsersWithoutTeam() {
		Store.Row leader = user("队长"), member = user("队员"), free = user("自由人"), other = user("别队");
		Store.Row t = team(leader, member);
		team(other);
		ServerDao dao = loginAs(member);
		String[][] refusals = {
				{ "68", code(cb -> dao.invateOther(member.s("id"), t.s("id"), free.s("id"), "0", cb)) },
				{ "68", code(cb -> dao.deleteTeamUser(member.s("id"), leader.s("id"), cb)) },
				{ "68", code(cb -> dao.outTeam(leader.s("id"), cb)) },
				{ "61", code(cb -> dao.deleteTeamUser(leader.s("id"), leader.s("id"), cb)) },
				{ "66", code(cb -> dao.invateOther(leader.s("id"), t.s("id"), other.s("id"), "0", cb)) },
				{ "66", call((RequestCallBack<TeamCreateResult> cb) -> dao.createTeam(member.s("id"), "新队", "口号", "1", cb))
						.netMsg.error_code },
				{ "0", code(cb -> dao.invateOther(leader.s("id"), t.s("id"), free.s("id"), "0", cb)) },
				{ "64", code(cb -> dao.invateOther(leader.s("id"), t.s("id"), "0", free.s("phone"), cb)) } };
		for (String[] r : refusals) {
			assertEquals(r[0], r[1]);
		}
		String cid = server.store.first("friend_apply", "fid", free.s("id")).s("id");
		other.set("tid", "", "is_leader", "2");
		free.set("tid", server.store.first("team", "uid", other.s("id")).s("id"));
		assertEquals("66", code(cb -> dao.agreeCheckTeam(cid, "1", cb)));
	}

	/** The error code of a call ("0" on success). */
	static String code(java.util.function.Consumer<RequestCallBack<String>> request) {
		return call(request).netMsg.error_code;
	}
}
