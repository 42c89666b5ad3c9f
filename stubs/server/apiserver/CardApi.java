// Part of the API server stand-in: business cards, the user centre, levels and industries, QR codes, location.
package apiserver;

import apiserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class CardApi {
	/** A user's card as User reads it; viewer is the asking user (is_friend: 1 no, 2 friend, 3 self). */
	static Map<String, Object> card(ApiServer s, Store.Row u, String viewer) {
		Store db = s.store;
		Map<String, Object> m = AccountApi.user(u);
		m.put("is_friend", u.s("id").equals(viewer) ? "3"
				: db.where("friend", "uid", viewer, "fid", u.s("id")).isEmpty() ? "1" : "2");
		Store.Row level = db.get("level", u.s("plevel"));
		m.put("positionName", level == null ? "" : level.s("name"));
		Store.Row industry = db.get("industry", u.s("industry"));
		m.put("industryName", industry == null ? "" : industry.s("name"));
		List<String> imgs = new ArrayList<String>();
		Store.Row team = db.get("team", u.s("tid"));
		if (team != null) {
			for (Object o : (List<?>) team.get("img_list")) {
				if (imgs.size() < 8) {
					imgs.add(String.valueOf(o));
				}
			}
		}
		m.put("img_list", imgs);
		List<Map<String, Object>> journal = new ArrayList<Map<String, Object>>();
		for (String jid : u.s("jids").split(",")) {
			Store.Row j = db.get("journal", jid);
			if (j != null) {
				journal.add(ApiServer.map("joid", j.s("id"), "cover", j.s("cover"), "j_name", j.s("nickname")));
			}
		}
		m.put("journal", journal);
		return m;
	}

	static void register(final ApiServer s) {
		final Store db = s.store;
		s.route("/User/getBcardInfo", req -> card(s, AccountApi.needUser(s, req.need("uid")), req.get("cid")));
		s.route("/User/uselfBcard", req -> card(s, AccountApi.needUser(s, req.need("uid")), req.get("uid")));
		s.route("/User/saveBcard", req -> {
			Store.Row u = AccountApi.needUser(s, req.need("uid"));
			if (req.get("user").isEmpty()) {
				throw new ApiError("50", "请填写姓名");
			}
			u.set("user", req.get("user"), "sex", req.get("sex"), "position", req.get("position"),
					"plevel", req.get("plevel"), "company", req.get("company"), "industry", req.get("industry"),
					"jids", req.get("jids"), "bcard", "2");
			if (!req.get("icon").isEmpty()) {
				u.put("icon", req.get("icon"));
			}
			return "保存成功";
		});
		s.route("/User/saveIcon", req -> {
			Store.Row u = AccountApi.needUser(s, req.need("uid"));
			String icon = req.files.get("icon");
			if (icon == null) {
				throw new ApiError("51", "请选择图片");
			}
			u.put("icon", icon);
			return ApiServer.map("icon", icon);
		});
		s.route("/User/saveJournal", req -> {
			AccountApi.needUser(s, req.need("uid")).put("jids", req.get("jids"));
			return "保存成功";
		});
		s.route("/Public/getLevelList", req -> db.table("level"));
		s.route("/Public/getIndustryList", req -> Store.page(db.table("industry"), req));
		s.route("/Public/saveAd", req -> {
			AccountApi.needUser(s, req.need("id")).set("lon", req.need("lon"), "lat", req.need("lat"));
			return "";
		});
		s.route("/Public/encryptionStr", req -> {
			String type = req.need("type"), id = req.need("id");
			if ("1".equals(type) ? db.get("user", id) == null
					: db.get("2".equals(type) ? "depot" : "team", id) == null) {
				throw new ApiError("52", "二维码生成失败");
			}
			Store.Row q = db.where("qrcode", "type", type, "id", id).stream().findFirst()
					.orElseGet(() -> db.insert("qrcode", "str", UUID.randomUUID().toString(), "type", type, "id", id));
			return ApiServer.map("str", q.s("str"));
		});
		s.route("/Public/decryptStr", req -> {
			Store.Row q = db.first("qrcode", "str", req.need("str"));
			if (q == null) {
				throw new ApiError("54", "无法识别的二维码");
			}
			return ApiServer.map("type", q.s("type"), "id", q.s("id"), "uid", "1".equals(q.s("type")) ? q.s("id") : "");
		});
	}
}
