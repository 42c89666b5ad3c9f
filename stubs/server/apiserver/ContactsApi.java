// Part of the API server stand-in: friends, friend requests and team invitations, phone contacts, teams.
package apiserver;

import apiserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ContactsApi {
	static boolean isFriend(Store db, String uid, String fid) {
		return !db.where("friend", "uid", uid, "fid", fid).isEmpty();
	}

	/** A phone number as accounts hold it: digits only, without the country code 86. */
	static String norm(String phone) {
		String n = phone.replaceAll("\\D", "");
		return n.length() == 13 && n.startsWith("86") ? n.substring(2) : n;
	}

	/** The user named by id, or else by account (phone); "0" or "" names nobody. */
	private static Store.Row target(ApiServer s, String id, String phone) throws ApiError {
		Store.Row u = id.isEmpty() || "0".equals(id) ? null : s.store.get("user", id);
		if (u == null && !phone.isEmpty() && !"0".equals(phone)) {
			u = s.store.first("user", "phone", norm(phone));
		}
		if (u == null) {
			throw new ApiError("61", "该用户不存在");
		}
		return u;
	}

	/** The user's team, refused with code 65 when there is none. */
	static Store.Row team(ApiServer s, Store.Row u) throws ApiError {
		Store.Row t = u.s("tid").isEmpty() ? null : s.store.get("team", u.s("tid"));
		if (t == null) {
			throw new ApiError("65", "您还没有团队");
		}
		return t;
	}

	private static Store.Row leaderTeam(ApiServer s, Store.Row u) throws ApiError {
		Store.Row t = team(s, u);
		if (!"1".equals(u.s("is_leader"))) {
			throw new ApiError("68", "只有团队负责人可以操作");
		}
		return t;
	}

	/** Answers a request (friend or team invitation) and marks its message answered. */
	private static Store.Row answer(ApiServer s, String cid, String state, String type) throws ApiError {
		Store.Row a = s.store.get("friend_apply", cid);
		if (a == null || !type.equals(a.s("type"))) {
			throw new ApiError("60", "申请不存在");
		}
		if (!"0".equals(a.s("state"))) {
			throw new ApiError("64", "该申请已处理");
		}
		if (!"1".equals(state) && !"2".equals(state)) {
			throw new ApiError("10", "缺少参数state");
		}
		return a;
	}

	private static String answered(ApiServer s, Store.Row a, String state) {
		a.put("state", state);
		String text = "1".equals(state) ? "已同意" : "已忽略";
		for (Store.Row m : s.store.where("message", "r_id", a.s("id"), "to", a.s("fid"))) {
			m.set("is_read", "2", "atta", text);
		}
		return text;
	}

	static void register(final ApiServer s) {
		final Store db = s.store;
		s.route("/Friend/getFriendList", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Store.Row f : db.where("friend", "uid", AccountApi.needUser(s, req.need("uid")).s("id"))) {
				Store.Row u = db.get("user", f.s("fid"));
				out.add(ApiServer.map("fid", u.s("id"), "icon", u.s("icon"), "name", u.s("user"), "phone", u.s("phone")));
			}
			return out;
		});
		s.route("/Friend/clientFriendCheck", req -> {
			List<Store.Row> applies = db.where("friend_apply", "fid", req.need("uid"));
			Collections.reverse(applies);
			List<Object> out = new ArrayList<Object>();
			for (Store.Row a : Store.page(applies, req)) {
				Store.Row u = db.get("user", a.s("uid"));
				out.add(ApiServer.map("id", a.s("id"), "request_id", "2".equals(a.s("type")) ? a.s("tid") : a.s("uid"),
						"state", a.s("state"), "user", u.s("user"), "icon", u.s("icon"), "type", a.s("type")));
			}
			return out;
		});
		s.route("/Friend/addCheck", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			Store.Row to = target(s, req.get("fid"), req.get("phone"));
			if (to == me) {
				throw new ApiError("62", "不能添加自己为好友");
			}
			if (isFriend(db, me.s("id"), to.s("id"))) {
				throw new ApiError("63", "你们已经是好友了");
			}
			if (!db.where("friend_apply", "uid", me.s("id"), "fid", to.s("id"), "type", "1", "state", "0").isEmpty()) {
				throw new ApiError("64", "已发送过好友申请，请等待对方验证");
			}
			Store.Row a = db.insert("friend_apply", "uid", me.s("id"), "fid", to.s("id"), "type", "1", "tid", "",
					"state", "0", "ctime", Store.now());
			s.message(to.s("id"), 4, "好友申请", me.s("user") + "请求添加你为朋友", a.s("id"), me.s("icon"))
					.put("uid", me.s("id"));
			return "好友申请已发送";
		});
		s.route("/Friend/agreeCheck", req -> {
			String state = req.need("state");
			Store.Row a = answer(s, req.need("cid"), state, "1");
			if ("1".equals(state) && !isFriend(db, a.s("uid"), a.s("fid"))) {
				db.insert("friend", "uid", a.s("uid"), "fid", a.s("fid"));
				db.insert("friend", "uid", a.s("fid"), "fid", a.s("uid"));
			}
			return answered(s, a, state);
		});
		s.route("/Friend/agreeCheckTeam", req -> {
			String state = req.need("state");
			Store.Row a = answer(s, req.need("cid"), state, "2");
			if ("1".equals(state)) {
				Store.Row u = db.get("user", a.s("fid"));
				if (db.get("team", a.s("tid")) == null) {
					throw new ApiError("67", "团队不存在");
				}
				if (db.get("team", u.s("tid")) != null) {
					throw new ApiError("66", "您已加入团队");
				}
				u.set("tid", a.s("tid"), "is_leader", "2");
			}
			return answered(s, a, state);
		});
		s.route("/Friend/contrast", req -> {
			String me = AccountApi.needUser(s, req.need("uid")).s("id");
			List<String> f = new ArrayList<String>(), fNot = new ArrayList<String>(), fNull = new ArrayList<String>();
			for (String p : req.get("phone").split(",")) {
				String n = norm(p);
				Store.Row u = n.isEmpty() ? null : db.first("user", "phone", n);
				if (!p.isEmpty()) {
					(u == null ? fNull : u.s("id").equals(me) || isFriend(db, me, u.s("id")) ? f : fNot).add(p);
				}
			}
			return ApiServer.map("f", f, "f_not", fNot, "f_null", fNull);
		});
		s.route("/Friend/friendDel", req -> {
			String uid = req.need("uid"), fid = req.need("fid");
			if (!isFriend(db, uid, fid)) {
				throw new ApiError("62", "你们还不是好友");
			}
			db.table("friend").removeAll(db.where("friend", "uid", uid, "fid", fid));
			db.table("friend").removeAll(db.where("friend", "uid", fid, "fid", uid));
			return "已删除";
		});
		s.route("/Friend/recommendFriend", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			Store.Row to = AccountApi.needUser(s, req.need("tid"));
			Store.Row who = AccountApi.needUser(s, req.need("cid"));
			s.message(to.s("id"), 2, "好友推荐", me.s("user") + "向您推荐了" + who.s("user"), who.s("id"), who.s("icon"));
			return "推荐成功";
		});
		s.route("/Team/upTeamImg", req -> {
			String icon = req.files.get("icon");
			if (icon == null) {
				throw new ApiError("69", "请选择图片");
			}
			return db.insert("team_img", "cover", icon, "tid", "");
		});
		s.route("/Team/createTeam", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			if (db.get("team", me.s("tid")) != null) {
				throw new ApiError("66", "您已加入团队");
			}
			if (req.get("name").isEmpty() || req.get("slogan").isEmpty()) {
				throw new ApiError("69", "请输入团队名称和口号");
			}
			List<Store.Row> imgs = new ArrayList<Store.Row>();
			for (String iid : req.get("iids").split(",")) {
				if (db.get("team_img", iid) != null) {
					imgs.add(db.get("team_img", iid));
				}
			}
			if (imgs.isEmpty()) {
				throw new ApiError("69", "至少添加一张团队宣传图片");
			}
			List<String> covers = new ArrayList<String>();
			Store.Row t = db.insert("team", "uid", me.s("id"), "name", req.get("name"), "slogan", req.get("slogan"),
					"img_list", covers, "ctime", Store.now());
			for (Store.Row img : imgs) {
				img.put("tid", t.s("id"));
				covers.add(img.s("cover"));
			}
			me.set("tid", t.s("id"), "is_leader", "1");
			return ApiServer.map("tid", t.s("id"), "desc", "创建成功");
		});
		s.route("/Team/outTeam", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			team(s, me);
			if ("1".equals(me.s("is_leader"))) {
				throw new ApiError("68", "负责人不能退出团队");
			}
			me.set("tid", "", "is_leader", "2");
			return "已退出团队";
		});
		s.route("/Team/invitationTeamUser", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			Store.Row t = leaderTeam(s, me);
			Store.Row to = target(s, req.get("cid"), req.get("phone"));
			if (db.get("team", to.s("tid")) != null) {
				throw new ApiError("66", "对方已加入团队");
			}
			if (!db.where("friend_apply", "fid", to.s("id"), "type", "2", "tid", t.s("id"), "state", "0").isEmpty()) {
				throw new ApiError("64", "已邀请过该用户，请等待对方处理");
			}
			Store.Row a = db.insert("friend_apply", "uid", me.s("id"), "fid", to.s("id"), "type", "2", "tid", t.s("id"),
					"state", "0", "ctime", Store.now());
			s.message(to.s("id"), 5, "团队邀请", me.s("user") + "邀请您加入团队" + t.s("name"), a.s("id"), me.s("icon"));
			return "邀请已发送";
		});
		s.route("/Team/TeamUserList", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			Store.Row t = team(s, me);
			List<Object> list = new ArrayList<Object>();
			for (Store.Row u : db.where("user", "tid", t.s("id"))) {
				Map<String, Object> m = AccountApi.user(u);
				m.put("cid", u.s("id"));
				list.add("1".equals(u.s("is_leader")) ? 0 : list.size(), m);
			}
			return ApiServer.map("list", list, "is_leader", me.s("is_leader"), "tid", t.s("id"));
		});
		s.route("/Team/expelTeamUser", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			Store.Row t = leaderTeam(s, me);
			Store.Row u = db.get("user", req.need("cid"));
			if (u == null || u == me || !t.s("id").equals(u.s("tid"))) {
				throw new ApiError("61", "该用户不是可移除的团队成员");
			}
			u.set("tid", "", "is_leader", "2");
			return "已移除";
		});
		s.route("/Team/getTeamInfo", req -> {
			Store.Row t = db.get("team", req.need("tid"));
			if (t == null) {
				throw new ApiError("67", "团队不存在");
			}
			List<?> imgs = (List<?>) t.get("img_list");
			List<Object> libs = new ArrayList<Object>();
			for (Store.Row d : Store.page(db.where("depot", "tid", t.s("id"), "type", "2"), req)) {
				libs.add(ProductApi.lib(db, d, "", Double.NaN, Double.NaN));
			}
			return ApiServer.map("name", t.s("name"), "slogan", t.s("slogan"), "cover", imgs.isEmpty() ? "" : imgs.get(0),
					"depot", libs);
		});
		s.route("/User/img_list", req -> {
			Store.Row t = db.get("team", req.need("tid"));
			if (t == null) {
				throw new ApiError("67", "团队不存在");
			}
			return ApiServer.map("img", t.get("img_list"));
		});
	}
}
