// Part of the API server stand-in: training and expert articles, magazines and their articles,
// the marketing user of a magazine article's company (a team).
package apiserver;

import apiserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class KnowledgeApi {
	/** An article or magazine article by id; each read counts. */
	private static Store.Row read(Store db, String table, String id) throws ApiError {
		Store.Row a = db.get(table, id);
		if (a == null) {
			throw new ApiError("72", "文章不存在");
		}
		a.put("read", String.valueOf((long) a.d("read") + 1));
		return a;
	}

	/** The magazines the user subscribed to (user.jids), in that order. */
	private static List<Store.Row> journals(ApiServer s, String uid) throws ApiError {
		List<Store.Row> out = new ArrayList<Store.Row>();
		for (String jid : AccountApi.needUser(s, uid).s("jids").split(",")) {
			Store.Row j = s.store.get("journal", jid);
			if (j != null) {
				out.add(j);
			}
		}
		return out;
	}

	static void register(final ApiServer s) {
		final Store db = s.store;
		s.route("/Article/getArticleNum", req -> ApiServer.map(
				"cNum", String.valueOf(db.where("article", "type", "1").size()),
				"nNum", String.valueOf(db.where("article", "type", "2").size())));
		s.route("/Article/getCArticleCategory", req -> db.table("article_category"));
		s.route("/Article/getCArticleList", req -> {
			List<Store.Row> list = Store.page(db.where("article", "type", "1", "caid", req.need("caid")), req);
			if (list.isEmpty()) {
				throw new ApiError("70", "没有更多文章了");
			}
			return list;
		});
		s.route("/Article/getCArticleInfo", req -> read(db, "article", req.need("aid")));
		s.route("/Article/getExpertArticleList", req -> Store.page(db.where("article", "type", "2"), req));
		s.route("/Journal/getJournalList", req -> {
			List<Store.Row> list = journals(s, req.need("uid"));
			if (list.isEmpty()) {
				throw new ApiError("71", "暂无杂志");
			}
			return list;
		});
		s.route("/Journal/getJournalArticleList",
				req -> Store.page(db.where("journal_article", "jid", req.need("id")), req));
		s.route("/Journal/getJournalInfo", req -> read(db, "journal_article", req.need("jid")));
		s.route("/Public/getJournalList", req -> {
			String iid = req.get("iid");
			return Store.page(iid.isEmpty() || "0".equals(iid) ? db.table("journal")
					: db.where("journal", "iid", iid), req);
		});
		s.route("/User/marketingUser", req -> {
			final String cid = req.need("cid");
			List<Store.Row> staff = db.where("user", "tid", cid);
			if (cid.equals("0") || staff.isEmpty()) {
				throw new ApiError("73", "该企业暂无营销人员");
			}
			final double lon = ProductApi.num(req.get("lon")), lat = ProductApi.num(req.get("lat"));
			staff.sort(Comparator.comparingDouble(u -> ProductApi.km(u, lon, lat)));
			return ApiServer.map("cid", staff.get(0).s("id"));
		});
	}
}
