// Part of the API server stand-in: product libraries (depot) and their goods, the nearby list,
// collections, shares of libraries, hot search words.
package apiserver;

import apiserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProductApi {
	/** Months a library stays valid, by its valid code (1 for ever). */
	private static final int[] MONTHS = { 0, 0, 1, 3, 6 };

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Kilometres from a user's saved location (user.lon/lat) to lon/lat; MAX_VALUE when unknown. */
	static double km(Store.Row u, double lon, double lat) {
		double ulon = num(u.s("lon")), ulat = num(u.s("lat"));
		if (Double.isNaN(ulon + ulat + lon + lat)) {
			return Double.MAX_VALUE;
		}
		double a = Math.pow(Math.sin(Math.toRadians(ulat - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(ulat)) * Math.pow(Math.sin(Math.toRadians(ulon - lon) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	private static double ownerKm(Store db, Store.Row d, double lon, double lat) {
		Store.Row u = db.get("user", d.s("uid"));
		return u == null ? Double.MAX_VALUE : km(u, lon, lat);
	}

	private static boolean expired(Store.Row d) {
		int v = (int) d.d("valid");
		return v > 1 && v < MONTHS.length && d.d("ctime") + MONTHS[v] * 30 * 86400L < num(Store.now());
	}

	/** A library as ProductLib reads it: cid is the publisher, iid the industry. */
	static Map<String, Object> lib(Store db, Store.Row d, String viewer, double lon, double lat) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(d);
		double km = ownerKm(db, d, lon, lat);
		m.put("did", d.s("id"));
		m.put("iid", d.s("cid"));
		m.put("cid", d.s("uid"));
		m.put("km", km == Double.MAX_VALUE ? "" : String.format("%.1f", km));
		m.put("isCollect", db.where("collect", "uid", viewer, "did", d.s("id")).isEmpty() ? "1" : "2");
		return m;
	}

	private static List<Map<String, Object>> libs(Store db, List<Store.Row> rows, ApiServer.Req req, double lon,
			double lat) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Row d : Store.page(rows, req)) {
			out.add(lib(db, d, req.get("uid"), lon, lat));
		}
		return out;
	}

	static Store.Row depot(Store db, String did) throws ApiError {
		Store.Row d = db.get("depot", did);
		if (d == null) {
			throw new ApiError("40", "产品库不存在");
		}
		return d;
	}

	static void register(final ApiServer s) {
		final Store db = s.store;
		s.route("/Share/getShareList", req -> {
			final double lon = num(req.get("lon")), lat = num(req.get("lat"));
			if (Double.isNaN(lon + lat)) {
				throw new ApiError("53", "定位失败");
			}
			String iid = req.get("iid");
			List<Store.Row> rows = new ArrayList<Store.Row>();
			for (Store.Row d : db.table("depot")) {
				if ((iid.isEmpty() || "0".equals(iid) || iid.equals(d.s("cid")))
						&& d.s("title").contains(req.get("title")) && !expired(d)) {
					rows.add(d);
				}
			}
			rows.sort(Comparator.comparingDouble(d -> ownerKm(db, d, lon, lat)));
			return libs(db, rows, req, lon, lat);
		});
		s.route("/Depot/getDepotList", req -> {
			List<Store.Row> rows = db.where("depot", "uid", req.need("uid"));
			Collections.reverse(rows);
			return libs(db, rows, req, Double.NaN, Double.NaN);
		});
		s.route("/Depot/getCDepotList", req -> {
			Store.Row u = AccountApi.needUser(s, req.need("uid"));
			List<Store.Row> rows = new ArrayList<Store.Row>();
			for (Store.Row d : db.where("depot", "type", "2")) {
				if (d.s("uid").equals(u.s("id")) || !u.s("tid").isEmpty() && d.s("tid").equals(u.s("tid"))) {
					rows.add(0, d);
				}
			}
			return libs(db, rows, req, Double.NaN, Double.NaN);
		});
		s.route("/Depot/getDepotInfo", req -> {
			Store.Row d = depot(db, req.need("did"));
			double lon = num(req.get("lon")), lat = num(req.get("lat"));
			Map<String, Object> m = lib(db, d, req.get("uid"), lon, lat);
			m.put("goods", db.where("goods", "did", d.s("id")));
			List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
			for (Store.Row a : db.where("agreement", "did", d.s("id"))) {
				Store.Row u = db.get("user", a.s("uid"));
				if (a.d("state") >= 3 && u != null && users.stream().noneMatch(x -> x.get("id").equals(u.s("id")))) {
					Map<String, Object> p = AccountApi.user(u);
					double km = km(u, lon, lat);
					p.put("km", km == Double.MAX_VALUE ? "" : String.format("%.1f", km));
					users.add(p);
				}
			}
			m.put("user", users);
			return m;
		});
		s.route("/Depot/upGoodsImg", req -> {
			String url = req.files.get("icon");
			if (url == null) {
				throw new ApiError("47", "请选择图片");
			}
			Store.Row img = db.insert("goods_img", "cover", url);
			return ApiServer.map("id", img.s("id"), "cover", url);
		});
		s.route("/Depot/addDepot", req -> {
			AccountApi.needUser(s, req.need("uid"));
			for (String k : new String[] { "title", "share_sum", "reward_sum", "original_price", "floor_price" }) {
				req.need(k);
			}
			if (req.get("iid").isEmpty() || "0".equals(req.get("iid"))) {
				throw new ApiError("45", "请选择行业");
			}
			if (!(num(req.get("floor_price")) <= num(req.get("original_price")))) {
				throw new ApiError("46", "底价不能高过原价");
			}
			Store.Row d = db.insert("depot", "uid", req.get("uid"), "tid", req.get("tid"), "cid", req.get("iid"),
					"type", "2".equals(req.get("type")) ? "2" : "1", "title", req.get("title"), "desc", req.get("desc"),
					"display", req.get("display"), "share_sum", req.get("share_sum"), "reward_sum", req.get("reward_sum"),
					"original_price", req.get("original_price"), "floor_price", req.get("floor_price"),
					"cover", req.get("cover"), "valid", req.get("valid").isEmpty() ? "1" : req.get("valid"),
					"share_num", "0", "agent_num", "0", "state", "1", "ctime", Store.now());
			return ApiServer.map("did", d.s("id"));
		});
		s.route("/Depot/addGoods", req -> {
			Store.Row d = depot(db, req.need("did"));
			List<String> img = new ArrayList<String>();
			for (String id : req.need("gids").split(",")) {
				Store.Row i = db.get("goods_img", id);
				if (i != null) {
					img.add(i.s("cover"));
				}
			}
			return db.insert("goods", "did", d.s("id"), "title", req.need("title"), "desc", req.get("desc"), "img", img);
		});
		s.route("/Depot/addShareNum", req -> {
			Store.Row d = depot(db, req.need("did"));
			d.put("share_num", String.valueOf((long) d.d("share_num") + 1));
			return d.s("share_num");
		});
		s.route("/Depot/addCollect", req -> {
			String uid = AccountApi.needUser(s, req.need("uid")).s("id"), did = depot(db, req.need("did")).s("id");
			if (!db.where("collect", "uid", uid, "did", did).isEmpty()) {
				throw new ApiError("41", "已经扒过这个产品库了");
			}
			db.insert("collect", "uid", uid, "did", did);
			return "扒扒成功";
		});
		s.route("/User/delCollect", req -> {
			if (!db.table("collect").removeAll(db.where("collect", "uid", req.need("uid"), "did", req.need("did")))) {
				throw new ApiError("42", "没有扒过这个产品库");
			}
			return "已取消扒扒";
		});
		s.route("/User/getMyCollect", req -> {
			List<Store.Row> rows = new ArrayList<Store.Row>();
			for (Store.Row c : db.where("collect", "uid", AccountApi.needUser(s, req.need("uid")).s("id"))) {
				Store.Row d = db.get("depot", c.s("did"));
				if (d != null) {
					rows.add(0, d);
				}
			}
			return libs(db, rows, req, Double.NaN, Double.NaN);
		});
		s.route("/Share/shareDepot", req -> {
			Store.Row from = AccountApi.needUser(s, req.need("uid")), d = depot(db, req.need("did"));
			String tid = req.get("tid");
			Store.Row to = tid.isEmpty() || "0".equals(tid) ? db.first("user", "phone", req.need("phone"))
					: db.get("user", tid);
			if (to == null) {
				throw new ApiError("43", "该用户还没有注册");
			}
			if (to == from) {
				throw new ApiError("44", "不能分享给自己");
			}
			db.insert("share", "uid", from.s("id"), "to", to.s("id"), "did", d.s("id"), "ctime", Store.now());
			d.put("share_num", String.valueOf((long) d.d("share_num") + 1));
			s.message(to.s("id"), 1, d.s("title"), from.s("user") + "分享了产品库给你", d.s("id"), d.s("cover"))
					.put("atta", "分享自：" + from.s("user"));
			return "分享成功";
		});
		s.route("/User/getLeaderState", req -> {
			Store.Row u = AccountApi.needUser(s, req.need("uid"));
			return ApiServer.map("tid", u.s("tid"),
					"state", "1".equals(u.s("is_leader")) && !u.s("tid").isEmpty() ? "1" : "2");
		});
		s.route("/Public/getHotFont", req -> db.table("hotfont"));
	}
}
