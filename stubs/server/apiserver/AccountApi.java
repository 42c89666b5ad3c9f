// Part of the API server stand-in: accounts (SMS codes, register, log in, passwords, phone binding).
package apiserver;

import apiserver.ApiServer.ApiError;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {
	private static final Random random = new Random();

	/** A user as the app reads it (User), without the password. */
	public static Map<String, Object> user(Store.Row u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(u);
		m.remove("password");
		m.remove("token");
		return m;
	}

	public static Store.Row needUser(ApiServer s, String id) throws ApiError {
		Store.Row u = s.store.get("user", id);
		if (u == null) {
			throw new ApiError("11", "用户不存在");
		}
		return u;
	}

	public static Store.Row newUser(ApiServer s, String phone, String password, String name) {
		return s.store.insert("user", "phone", phone, "password", password, "user", name,
				"icon", "", "sex", "3", "credit", "0", "energy", "0", "Npayment", "2",
				"bcard", "1", "tid", "", "is_leader", "2", "coin", "0");
	}

	private static void checkCode(ApiServer s, String phone, String num) throws ApiError {
		Store.Row v = s.store.first("verify", "phone", phone);
		if (v == null || !v.s("code").equals(num)) {
			throw new ApiError("21", "验证码错误");
		}
	}

	static void register(final ApiServer s) {
		final Store db = s.store;
		s.route("/Verify/getVerify", req -> {
			String phone = req.need("phone");
			boolean known = db.first("user", "phone", phone) != null;
			if ("2".equals(req.get("type")) && !known) {
				throw new ApiError("22", "该手机号未注册");
			}
			if (!"2".equals(req.get("type")) && known) {
				throw new ApiError("23", "该手机号已注册");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			db.table("verify").removeAll(db.where("verify", "phone", phone));
			db.insert("verify", "phone", phone, "code", code);
			System.out.println("SMS to " + phone + ": 验证码 " + code);
			return "验证码已发送";
		});
		s.route("/Verify/checkVerfy", req -> {
			checkCode(s, req.need("phone"), req.need("num"));
			return "验证成功";
		});
		s.route("/Register/index", req -> {
			String phone = req.need("phone");
			if (db.first("user", "phone", phone) != null) {
				throw new ApiError("23", "该手机号已注册");
			}
			if (!req.need("password").equals(req.get("repeatpass"))) {
				throw new ApiError("24", "两次密码不一致");
			}
			return user(newUser(s, phone, req.get("password"), phone));
		});
		s.route("/Login/index", req -> {
			Store.Row u = db.first("user", "phone", req.need("phone"));
			if (u == null || !u.s("password").equals(req.get("password"))) {
				throw new ApiError("25", "用户名或密码错误");
			}
			return ApiServer.map("info", user(u));
		});
		s.route("/Login/trilaterallogin", req -> {
			String token = req.need("ttype") + ":" + req.need("token");
			Store.Row u = db.first("user", "token", token);
			if (u == null) {
				u = newUser(s, "", "", req.get("user"));
				u.put("token", token);
			}
			return ApiServer.map("id", u.s("id"), "info", user(u));
		});
		s.route("/Login/seekPass", req -> {
			Store.Row u = db.first("user", "phone", req.need("phone"));
			if (u == null) {
				throw new ApiError("22", "该手机号未注册");
			}
			checkCode(s, req.get("phone"), req.need("verify"));
			u.put("password", req.need("password"));
			return "密码已重置";
		});
		s.route("/Public/upPass", req -> {
			Store.Row u = needUser(s, req.need("uid"));
			if (!u.s("password").equals(req.get("oldpass"))) {
				throw new ApiError("26", "原密码错误");
			}
			u.put("password", req.need("newpass"));
			return "密码修改成功";
		});
		s.route("/Login/savephone", req -> {
			Store.Row u = needUser(s, req.need("id"));
			Store.Row other = db.first("user", "phone", req.need("phone"));
			if (other != null && other != u) {
				throw new ApiError("23", "该手机号已注册");
			}
			u.set("phone", req.get("phone"), "password", req.need("password"));
			return user(u);
		});
		s.route("/User/getUserInfo", req -> {
			Map<String, Object> u = user(needUser(s, req.need("uid")));
			u.put("Npayment", db.where("agreement", "fid", req.get("uid"), "state", "4").isEmpty() ? "2" : "1");
			return u;
		});
		s.route("/Public/binding_jpush", req -> {
			needUser(s, req.need("uid")).put("jpush_id", req.get("jpush_id"));
			return "";
		});
	}
}
