// Part of the API server stand-in: agent agreements (0 A edits/sends, 1 B signs, 2 A signs, 3 B completes,
// 4 A pays or B complains, 5 done), bills and payment in coins, the account, shares' trades, comments.
package apiserver;

import apiserver.ApiServer.ApiError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AgentApi {
	static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** What party A pays party B for an agreement. */
	static double amount(Store.Row a) {
		return a.d("share_sum") + a.d("reward_sum") + a.d("enjoy_sum");
	}

	static Store.Row agreement(ApiServer s, String aid) throws ApiError {
		Store.Row a = s.store.get("agreement", aid);
		if (a == null) {
			throw new ApiError("83", "协议不存在");
		}
		return a;
	}

	/** The agreement, refused unless uid is the party given ("fid" A, "uid" B) and the state is one of states. */
	static Store.Row step(ApiServer s, String aid, String uid, String party, String states) throws ApiError {
		Store.Row a = agreement(s, aid);
		if (!a.s(party).equals(uid)) {
			throw new ApiError("84", "无权操作该协议");
		}
		if (!states.contains(a.s("state"))) {
			throw new ApiError("85", "协议当前状态不可操作");
		}
		return a;
	}

	/** Moves the agreement on and tells the other party; keeps A's unpaid-bill flag (Npayment) in step. */
	static String move(ApiServer s, Store.Row a, String state, String to, String desc) {
		a.put("state", state);
		Store.Row d = s.store.get("depot", a.s("did"));
		s.message(a.s(to), 3, "代理协议", desc, a.s("id"), d == null ? "" : d.s("cover"));
		Store.Row fa = s.store.get("user", a.s("fid"));
		fa.put("Npayment", s.store.where("agreement", "fid", fa.s("id"), "state", "4").isEmpty() ? "2" : "1");
		return "操作成功";
	}

	static String name(ApiServer s, String uid) {
		Store.Row u = s.store.get("user", uid);
		return u == null ? "" : u.s("user");
	}

	static String title(ApiServer s, Store.Row a) {
		Store.Row d = s.store.get("depot", a.s("did"));
		return d == null ? "" : d.s("title");
	}

	private static List<Store.Row> agreements(ApiServer s, String uid, String states) {
		List<Store.Row> out = new ArrayList<Store.Row>();
		for (Store.Row a : s.store.table("agreement")) {
			if ((a.s("fid").equals(uid) || a.s("uid").equals(uid)) && states.contains(a.s("state"))) {
				out.add(a);
			}
		}
		return out;
	}

	private static Map<String, Object> joint(ApiServer s, String uid, String party, String other) {
		double sum = 0;
		List<Object> list = new ArrayList<Object>();
		for (Store.Row a : s.store.where("agreement", party, uid)) {
			sum += "5".equals(a.s("state")) ? amount(a) : 0;
			list.add(ApiServer.map("id", a.s("id"), "did", a.s("did"), "uid", a.s("uid"), "reward_sum", a.s("reward_sum"),
					"title", title(s, a), "ctime", a.s("ctime"), "user", name(s, a.s(other)), "state", a.s("state")));
		}
		return ApiServer.map("sum", money(sum), "list", list);
	}

	private static List<Object> shares(ApiServer s, ApiServer.Req req, String party) {
		List<Object> out = new ArrayList<Object>();
		for (Store.Row sh : Store.page(s.store.where("share", party, req.get("uid")), req)) {
			Store.Row d = s.store.get("depot", sh.s("did"));
			if (d != null) {
				Map<String, Object> m = ProductApi.lib(s.store, d, req.get("uid"), Double.NaN, Double.NaN);
				m.put("slid", sh.s("id"));
				out.add(m);
			}
		}
		return out;
	}

	private static void log(ApiServer s, String uid, double sum, String type, String state) {
		if (sum > 0) {
			s.store.insert("pay_log", "uid", uid, "sum", money(sum), "type", type, "state", state, "ctime", Store.now());
		}
	}

	static void register(final ApiServer s) {
		final Store db = s.store;
		s.route("/Agent/addAgent", req -> {
			Store.Row b = AccountApi.needUser(s, req.need("uid"));
			Store.Row d = ProductApi.depot(db, req.need("did"));
			if (d.s("uid").equals(b.s("id"))) {
				throw new ApiError("80", "不可以代理自己的产品库");
			}
			if (!ContactsApi.isFriend(db, b.s("id"), d.s("uid"))) {
				throw new ApiError("80", "互为好友才能代理");
			}
			if (!req.get("num").matches("0*[1-9]\\d{0,8}")) {
				throw new ApiError("80", "请输入正确的代理数量");
			}
			Store.Row a = db.insert("agreement", "did", d.s("id"), "fid", d.s("uid"), "uid", b.s("id"),
					"num", req.get("num").replaceFirst("^0+", ""), "state", "0", "share_sum", d.s("share_sum"),
					"reward_sum", d.s("reward_sum"), "enjoy_sum", "0", "ctime", Store.now());
			move(s, a, "0", "fid", b.s("user") + "申请代理您的产品库《" + d.s("title") + "》");
			return ApiServer.map("aid", a.s("id"));
		});
		s.route("/Agent/getAgreementInfo", req -> {
			Store.Row a = agreement(s, req.need("aid"));
			String uid = req.need("uid");
			if (!uid.equals(a.s("fid")) && !uid.equals(a.s("uid"))) {
				throw new ApiError("84", "无权操作该协议");
			}
			Store.Row d = db.get("depot", a.s("did"));
			Map<String, Object> m = new LinkedHashMap<String, Object>(a);
			m.put("user", name(s, a.s("uid")));
			m.put("f_user", name(s, a.s("fid")));
			m.put("phone", db.get("user", uid.equals(a.s("fid")) ? a.s("uid") : a.s("fid")).s("phone"));
			m.put("depot_title", d == null ? "" : d.s("title"));
			m.put("depot_price", d == null ? "" : d.s("floor_price"));
			return m;
		});
		s.route("/Agent/editAgreement", req -> {
			Store.Row a = step(s, req.need("aid"), req.need("uid"), "fid", "01");
			String enjoy = req.get("enjoy_sum"), reward = req.get("reward_sum");
			if (!enjoy.matches("\\d+(\\.\\d+)?") || !reward.matches("\\d+(\\.\\d+)?")) {
				throw new ApiError("86", "金额有误");
			}
			a.set("enjoy_sum", enjoy, "reward_sum", reward);
			return "保存成功";
		});
		s.route("/Agent/sendAgreement", req -> {
			Store.Row a = agreement(s, req.need("aid"));
			if (!"01".contains(a.s("state"))) {
				throw new ApiError("85", "协议当前状态不可操作");
			}
			return move(s, a, "1", "uid", name(s, a.s("fid")) + "向您发送了代理协议，请签署");
		});
		s.route("/Agent/signAgreement", req -> {
			Store.Row a = agreement(s, req.need("aid"));
			String uid = req.need("uid");
			if ("1".equals(a.s("state")) && uid.equals(a.s("uid"))) {
				move(s, a, "2", "fid", name(s, uid) + "已签署代理协议，请您签署");
			} else {
				move(s, step(s, a.s("id"), uid, "fid", "2"), "3", "uid", name(s, uid) + "已签署代理协议，代理开始");
			}
			return ApiServer.map("id", a.s("id"));
		});
		s.route("/Agent/completeAgent", req -> {
			Store.Row a = step(s, req.need("aid"), req.need("uid"), "uid", "3");
			return move(s, a, "4", "fid", name(s, a.s("uid")) + "已完成代理，请支付分享金和奖励金");
		});
		s.route("/Agent/complaintAgent", req -> {
			Store.Row a = step(s, req.need("aid"), req.need("uid"), "uid", "4");
			if (req.get("desc").length() < 8) {
				throw new ApiError("87", "投诉内容不少于8个字");
			}
			db.insert("complaint", "aid", a.s("id"), "uid", a.s("uid"), "desc", req.get("desc"), "ctime", Store.now());
			return "投诉成功";
		});
		s.route("/Pay/calculationSum", req -> {
			double sum = 0;
			for (String aid : req.get("aids").split(",")) {
				Store.Row a = db.get("agreement", aid);
				sum += a != null && a.s("fid").equals(req.get("uid")) && "4".equals(a.s("state")) ? amount(a) : 0;
			}
			return ApiServer.map("all", money(sum));
		});
		s.route("/User/myNPayment", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Store.Row a : Store.page(db.where("agreement", "fid", req.need("uid"), "state", "4"), req)) {
				Store.Row d = db.get("depot", a.s("did"));
				out.add(ApiServer.map("id", a.s("id"), "did", a.s("did"), "uid", a.s("uid"), "share_num",
						d == null ? "0" : d.s("share_num"), "enjoy_sum", a.s("enjoy_sum"), "reward_sum", a.s("reward_sum"),
						"share_sum", a.s("share_sum"), "name", name(s, a.s("uid")), "dtitle", title(s, a),
						"title", title(s, a) + "代理协议", "type", "1", "num", a.s("num")));
			}
			if (out.isEmpty()) {
				throw new ApiError("82", "暂无待付款");
			}
			return out;
		});
		s.route("/Public/bandPayNum", req -> {
			for (String aid : req.need("aids").split(",")) {
				agreement(s, aid).put("pay_num", req.need("num"));
			}
			return "";
		});
		s.route("/Pay/getCoin", req -> ApiServer.map("coin", money(AccountApi.needUser(s, req.need("uid")).d("coin"))));
		s.route("/Pay/coinPay", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			List<Store.Row> list = new ArrayList<Store.Row>();
			double sum = 0;
			for (String aid : req.get("aids").split(",")) {
				if (!aid.isEmpty()) {
					list.add(step(s, aid, me.s("id"), "fid", "4"));
					sum += amount(list.get(list.size() - 1));
				}
			}
			if (list.isEmpty()) {
				throw new ApiError("89", "请选择要支付的订单");
			}
			if (sum > me.d("coin") + 1e-9) {
				throw new ApiError("88", "余额不足");
			}
			me.put("coin", money(me.d("coin") - sum));
			for (Store.Row a : list) {
				Store.Row b = db.get("user", a.s("uid"));
				b.put("coin", money(b.d("coin") + amount(a)));
				String[] types = { "share_sum", "reward_sum", "enjoy_sum" };
				for (int i = 0; i < 3; i++) {
					log(s, b.s("id"), a.d(types[i]), String.valueOf(i + 1), "1");
					log(s, me.s("id"), a.d(types[i]), String.valueOf(i + 1), "2");
				}
				Store.Row d = db.get("depot", a.s("did"));
				if (d != null) {
					d.put("agent_num", String.valueOf((int) d.d("agent_num") + 1));
				}
				a.put("ptime", Store.now());
				move(s, a, "5", "uid", me.s("user") + "已支付代理协议的分享金和奖励金");
			}
			return "支付成功";
		});
		s.route("/Pay/addCash", req -> {
			Store.Row me = AccountApi.needUser(s, req.need("uid"));
			if (!req.get("money").matches("\\d+(\\.\\d+)?") || Double.parseDouble(req.get("money")) <= 0) {
				throw new ApiError("86", "金额有误");
			}
			if (req.get("account").isEmpty()) {
				throw new ApiError("89", "账户不能为空");
			}
			double sum = Double.parseDouble(req.get("money"));
			if (sum > me.d("coin") + 1e-9) {
				throw new ApiError("88", "余额不足");
			}
			me.put("coin", money(me.d("coin") - sum));
			db.insert("coin_log", "uid", me.s("id"), "sum", money(sum), "type", "2", "state", "2", "ctime", Store.now(),
					"pay_type", req.get("type"), "account", req.get("account"));
			return "提现申请已提交";
		});
		s.route("/Pay/getCoinInfo", req -> db.where("coin_log", "uid", req.need("uid"), "type", req.need("type")));
		s.route("/Pay/getPayInfoList", req -> {
			List<Store.Row> list = db.where("pay_log", "uid", AccountApi.needUser(s, req.need("uid")).s("id"));
			double income = 0;
			for (Store.Row r : list) {
				income += "1".equals(r.s("state")) ? r.d("sum") : 0;
			}
			return ApiServer.map("coin", money(income), "list", list);
		});
		s.route("/User/myJointFirst", req -> joint(s, req.need("uid"), "fid", "uid"));
		s.route("/User/myJointSecond", req -> joint(s, req.need("uid"), "uid", "fid"));
		s.route("/User/myJoinShare", req -> shares(s, req, "to"));
		s.route("/User/myLaunchShare", req -> shares(s, req, "uid"));
		s.route("/User/tradeInfo", req -> {
			Store.Row sh = db.get("share", req.need("slid"));
			List<Object> out = new ArrayList<Object>();
			for (Store.Row a : sh == null ? new ArrayList<Store.Row>()
					: db.where("agreement", "did", sh.s("did"), "uid", sh.s("to"), "state", "5")) {
				out.add(ApiServer.map("id", a.s("id"), "ctime", a.s("ptime"), "reward_sum", a.s("reward_sum"),
						"share_sum", a.s("share_sum"), "name", name(s, a.s("uid")), "nameJiafang", name(s, a.s("fid"))));
			}
			return out;
		});
		s.route("/User/myComment", req -> {
			String uid = req.need("uid");
			boolean rated = "2".equals(req.get("type"));
			List<Object> out = new ArrayList<Object>();
			for (Store.Row a : agreements(s, uid, "5")) {
				Store.Row c = db.where("comment", "aid", a.s("id"), "uid", uid).stream().findFirst().orElse(null);
				if ((c != null) == rated) {
					out.add(ApiServer.map("id", a.s("id"), "did", a.s("did"), "fid", a.s("fid"), "uid", a.s("uid"),
							"ctime", a.s("ptime"), "status", "已完成", "reward_sum", a.s("reward_sum"), "title", title(s, a),
							"user", name(s, a.s(uid.equals(a.s("fid")) ? "uid" : "fid")), "star", c == null ? "0" : c.s("star")));
				}
			}
			out = Store.page(out, req);
			if (out.isEmpty()) {
				throw new ApiError("81", "暂无评价");
			}
			return out;
		});
		s.route("/User/addComment", req -> {
			String uid = req.need("uid");
			Store.Row a = agreement(s, req.need("aid"));
			if (!agreements(s, uid, "5").contains(a)) {
				throw new ApiError("84", "无权评价该协议");
			}
			if (!db.where("comment", "aid", a.s("id"), "uid", uid).isEmpty()) {
				throw new ApiError("87", "您已评价过");
			}
			if (req.get("cont").trim().isEmpty()) {
				throw new ApiError("87", "评论不能为空");
			}
			db.insert("comment", "aid", a.s("id"), "uid", uid, "star", req.get("star"), "cont", req.get("cont"),
					"ctime", Store.now());
			return "评论成功";
		});
	}
}
