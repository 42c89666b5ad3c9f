// Part of the API server stand-in: the news overview, the users' messages (ApiServer.message) and the system notices.
package apiserver;

import apiserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class NewsApi {
	/** The newest of the rows: by ctime, then by later insertion. */
	private static Store.Row latest(List<Store.Row> rows) {
		Store.Row best = null;
		for (Store.Row r : rows) {
			if (best == null || r.d("ctime") >= best.d("ctime")) {
				best = r;
			}
		}
		return best;
	}

	/** The user's messages of a list: type 1 the shares, type 2 the dynamics (every other type); newest first. */
	private static List<Store.Row> messages(Store db, String uid, String type) {
		List<Store.Row> out = new ArrayList<Store.Row>();
		for (Store.Row r : db.where("message", "to", uid)) {
			if ("1".equals(type) == "1".equals(r.s("type"))) {
				out.add(r);
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** A section's flag ("1" when there is a row) and the row's id, title and ctime under the given keys. */
	private static void put(Map<String, Object> m, String flag, Store.Row r, String... keys) {
		m.put(flag, r == null ? "0" : "1");
		String[] from = { "id", "title", "ctime" };
		for (int i = 0; r != null && i < keys.length; i++) {
			m.put(keys[i], r.s(from[i]));
		}
	}

	static void register(final ApiServer s) {
		final Store db = s.store;
		// The overview: the count of all notices (the app keeps how many it has seen), the user's shares and
		// dynamics, the newest training article (headline), expert article (hot item) and magazine article.
		s.route("/Public/index", req -> {
			String uid = AccountApi.needUser(s, req.need("uid")).s("id");
			Map<String, Object> m = ApiServer.map("SysNum", String.valueOf(db.table("sysmessage").size()),
					"isShare", messages(db, uid, "1").isEmpty() ? "0" : "1",
					"isTrends", messages(db, uid, "2").isEmpty() ? "0" : "1");
			put(m, "isTeamA", latest(db.where("article", "type", "1")), "tid", "Ttitle", "Tctime");
			put(m, "isExpert", latest(db.where("article", "type", "2")), "eid", "Etitle", "Ectime");
			put(m, "isJournal", latest(db.table("journal_article")), "jid", "Jtitle", "Jctime");
			return m;
		});
		s.route("/Message/getOrderMessList", req -> {
			List<Store.Row> list = new ArrayList<Store.Row>();
			for (Store.Row r : Store.page(messages(db, req.need("uid"), req.need("type")), req)) {
				Store.Row m = new Store.Row();
				for (String k : new String[] { "id", "title", "cover", "desc", "is_read", "uid", "r_id", "atta", "ctime" }) {
					m.put(k, r.s(k));
				}
				list.add(m.set("type", (int) r.d("type")));
			}
			if (list.isEmpty()) {
				throw new ApiError("30", "暂无消息");
			}
			return list;
		});
		s.route("/Message/delMessage", req -> {
			List<Store.Row> mine = db.where("message", "to", req.need("uid"), "id", req.need("mid"));
			if (mine.isEmpty()) {
				throw new ApiError("31", "消息不存在");
			}
			db.table("message").removeAll(mine);
			return "删除成功";
		});
		s.route("/Message/saveReadState", req -> {
			for (Store.Row r : db.where("message", "to", req.need("uid"), "id", req.need("mid"))) {
				r.put("is_read", "2");
			}
			return "";
		});
		s.route("/Message/getSySMessage", req -> {
			List<Store.Row> list = new ArrayList<Store.Row>(db.table("sysmessage"));
			list.sort((a, b) -> Double.compare(b.d("ctime"), a.d("ctime")));
			return Store.page(list, req);
		});
		s.route("/Message/getMessageInfo", req -> {
			Store.Row r = db.get("sysmessage", req.need("id"));
			if (r == null) {
				throw new ApiError("31", "消息不存在");
			}
			return r;
		});
	}
}
