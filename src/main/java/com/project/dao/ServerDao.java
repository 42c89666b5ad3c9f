/*
 * Client-side data layer for an Android app that combines a key-value store (LocalDao) with an
 * HTTP client (NetHttpClient). Each remote method builds RequestParams, posts them to a path
 * relative to the base URL set in the constructor, and passes a MyResponse subclass whose
 * getContent turns the response object's text into beans with Gson or JSONObject. Many of these
 * methods also save the raw text under a key that a matching getCache… method reads back, so a
 * screen can show old data before the network answers. State shared between methods is the stored
 * account id and team id: many cache keys end with "_" plus the account id, so results depend on
 * which account was saved last. Paged requests go through setPage, and most of them cache only the
 * first page.
 */
package com.project.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heiyue.net.NetHttpClient;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.loopj.android.http.RequestParams;
import com.project.bean.AccountDetail;
import com.project.bean.Article;
import com.project.bean.ArticleNum;
import com.project.bean.Category;
import com.project.bean.ContactsResult;
import com.project.bean.DealDetail;
import com.project.bean.EvaluateBean;
import com.project.bean.FriendAply;
import com.project.bean.FriendBean;
import com.project.bean.IndexNews;
import com.project.bean.Magazine;
import com.project.bean.NewsBean;
import com.project.bean.ObligationBean;
import com.project.bean.OrderTotal;
import com.project.bean.PatenerDetail;
import com.project.bean.ProductLib;
import com.project.bean.ProxyDetail;
import com.project.bean.PublictyImage;
import com.project.bean.QzcodeResult;
import com.project.bean.RechargeDetail;
import com.project.bean.SearchTip;
import com.project.bean.SysNewsBean;
import com.project.bean.TeamCreateResult;
import com.project.bean.TeamImageResult;
import com.project.bean.TeamInfo;
import com.project.bean.TeamList;
import com.project.bean.User;
import com.project.bean.UserTeamState;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ServerDao {
	protected static final String TAG = "ServerDao";

	/**
	 * Store name for app-wide entries. Per-user values kept in this store are separated by adding
	 * the account id to the key, not by using another store.
	 */
	public static final String CACHE_App = "bayu";

	public static final String CACHE_Contacts = "user_info_contact";

	/**
	 * Reads the account id through getCacheStr, which asks LocalDao for null as the default when
	 * the key is missing. isLogin and every key built with "_" plus this value depend on it, so
	 * saveAccountId or clearAccountId changes which cached entries the other methods find.
	 */
	public String getAccountid() {
		return getCacheStr(CACHE_App, CACHE_ACCOUNTID_ID);

	}

	/**
	 * Reading this has a side effect. When the marker is empty it writes "1" and returns true, so
	 * only the first call ever returns true. A second call in the same session already gets false,
	 * so call it once and keep the result.
	 */
	public boolean isFirstLaunch() {
		boolean result = false;
		String temp = getCacheStr(CACHE_App, "is_first_launch");
		if (TextUtils.isEmpty(temp)) {
			result = true;
			saveCacheStr(CACHE_App, "is_first_launch", "1");
		}
		return result;
	}

	/**
	 * Writes through localDao directly rather than through saveCacheStr, but both reach the same
	 * store under CACHE_App, so getTeamId reads the value back. getUserCardInfo calls this when
	 * users fetch their own card.
	 */
	public void saveTeamId(String teamID) {
		localDao.saveString(CACHE_App, CACHE_TEAM_ID, teamID);
		setJpushAlias();
	}

	public String getTeamId() {
		return getCacheStr(CACHE_App, CACHE_TEAM_ID);

	}

	/**
	 * clearAccountId removes this key too, so the team id does not carry over to the next account.
	 */
	public static final String CACHE_TEAM_ID = "teamid";// 团队id

	/**
	 * A null argument becomes an empty list, so the stored value is always a JSON array. Entries
	 * whose id is "0" or empty are dropped. For example, ids "0", "7" and "" store only the
	 * magazine with id "7". The key is shared by all accounts.
	 */
	public void saveUserSelectedMagazines(List<Magazine> selects) {
		if (selects == null) {
			selects = new ArrayList<Magazine>();
		}
		LogOut.d(" 保存用户的感兴趣的杂志", " : " + selects.size());
		List<Magazine> temp = new ArrayList<Magazine>();
		if (selects != null && selects.size() > 0) {
			for (Magazine magazine : selects) {
				if (!"0".equals(magazine.id) && !TextUtils.isEmpty(magazine.id)) {
					temp.add(magazine);
				}
			}
		}

		// The anonymous TypeToken subclass keeps the generic element type, so
		// getUserSelectedMagazines can parse the same text back into Magazine objects instead of
		// untyped maps.
		String jsonList = new Gson().toJson(temp,
				new TypeToken<List<Magazine>>() {
				}.getType());
		saveCacheStr(CACHE_App, "Magazines", jsonList);

	}

	/**
	 * Returns null when nothing was saved, because Gson parses a null string to null. Malformed
	 * text is not caught here, so the parse exception reaches the caller.
	 */
	public List<Magazine> getUserSelectedMagazines() {
		LogOut.d(" 获取用户感兴趣的杂志", "");
		String jsonList = getCacheStr(CACHE_App, "Magazines");
		return new Gson().fromJson(jsonList,
				new TypeToken<List<Magazine>>() {
				}.getType());
	}

	/**
	 * Has the same value as the literal key used by saveUserSelectedMagazines, which lets
	 * clearAccountId remove that selection through this constant. The temp key becomes
	 * "Magazines_temp", so a draft selection never overwrites the saved one.
	 */
	public static final String Cache_Magazines_Select = "Magazines";
	public static final String Cache_Magazines_Select_Temp = Cache_Magazines_Select
			+ "_temp";

	/**
	 * Unlike saveUserSelectedMagazines, this neither filters ids nor replaces null. A null list is
	 * stored as Gson's text "null", which getCacheMagazineSelected parses back to null.
	 */
	public void saveCacheMagazineSelected(List<Magazine> selects) {
		LogOut.d(" 保存临时保存的杂志选择的数据", "");
		String jsonList = new Gson().toJson(selects,
				new TypeToken<List<Magazine>>() {
				}.getType());
		saveCacheStr(CACHE_App, Cache_Magazines_Select_Temp, jsonList);
	}

	/**
	 * Returns null when the key is absent or holds JSON null. A parse failure throws to the
	 * caller.
	 */
	public List<Magazine> getCacheMagazineSelected() {
		LogOut.d(" 获取临时保存的杂志选择的数据", "");
		String jsonList = getCacheStr(CACHE_App, Cache_Magazines_Select_Temp);
		return new Gson().fromJson(jsonList,
				new TypeToken<List<Magazine>>() {
				}.getType());
	}

	public static final String CACHE_LAST_LOGIN_PHONE = "login_last_phone";

	/**
	 * Empty or null phones are ignored, so the previous phone survives. saveLastUserIcon, by
	 * contrast, stores whatever it is given.
	 */
	public void saveLastLoginPhone(String phone) {
		LogOut.d("saveLastLoginPhone :", phone);
		if (!TextUtils.isEmpty(phone)) {
			saveCacheStr(CACHE_App, CACHE_LAST_LOGIN_PHONE, phone);
		}
	}

	public String getLastLoginPhone() {
		return getCacheStr(CACHE_App, CACHE_LAST_LOGIN_PHONE);

	}

	public static final String CACHE_LAST_LOGIN_ICON = "login_last_icon";

	public void saveLastUserIcon(String icon) {
		LogOut.d("saveLastUserIcon :", icon);
		saveCacheStr(CACHE_App, CACHE_LAST_LOGIN_ICON, icon);
	}

	public String getLastUserIcon() {
		return getCacheStr(CACHE_App, CACHE_LAST_LOGIN_ICON);

	}

	/**
	 * The key is always combined with "_" and the account id, so each account keeps its own
	 * first-login time.
	 */
	public static final String CACHE_Login_First = "LoginFirst";

	/**
	 * Records the current time only once per account: if a value is already stored, nothing
	 * changes. The millisecond count is turned into text and cut to its first 10 characters, which
	 * for a 13-digit count is the whole-seconds part.
	 */
	public void saveLoginFirst() {
		String loginFirst = getCacheStr(CACHE_App, CACHE_Login_First + "_"
				+ getAccountid());
		LogOut.d("saveLoginFirst:", loginFirst);
		if (TextUtils.isEmpty(loginFirst)) {
			saveCacheStr(CACHE_App, CACHE_Login_First + "_" + getAccountid(),
					(new Date().getTime() + "").substring(0, 10));
		}
	}

	/**
	 * When nothing is stored, this falls back to the current time in the same 10-character form
	 * without saving it. Until saveLoginFirst has run, each call can therefore return a later
	 * value.
	 */
	public String getLoginFirst() {
		String loginFirst = getCacheStr(CACHE_App, CACHE_Login_First + "_"
				+ getAccountid());
		LogOut.d("getLoginFirst ", loginFirst);
		if (TextUtils.isEmpty(loginFirst)) {
			loginFirst = (new Date().getTime() + "").substring(0, 10);
		}
		return loginFirst;

	}

	/**
	 * Both saveIndustry overloads and getIndusTry append "_" and the account id, so each account
	 * has one industry entry.
	 */
	public static final String CACHE_USER_INDUSTRY = "industry";

	/**
	 * Serializes the whole Category. The two-string overload writes the same per-account key, so
	 * whichever overload runs last wins.
	 */
	public void saveIndustry(Category category) {
		String jsonC = new Gson().toJson(category,
				new TypeToken<Category>() {
				}.getType());
		saveCacheStr(CACHE_App, CACHE_USER_INDUSTRY + "_" + getAccountid(),
				jsonC);
	}

	/**
	 * getUselfBcard calls this with the industry id and name of the fetched user, which keeps the
	 * local industry in step with the server card.
	 */
	public void saveIndustry(String id, String name) {

		LogOut.d(":>>saveIndustry ", "  id:" + id + "   name:" + name);

		Category category = new Category();
		category.id = id;
		category.name = name;
		String jsonC = new Gson().toJson(category,
				new TypeToken<Category>() {
				}.getType());
		saveCacheStr(CACHE_App, CACHE_USER_INDUSTRY + "_" + getAccountid(),
				jsonC);
	}

	/**
	 * When nothing is cached, this returns a default Category with id "0" and a fixed placeholder
	 * name, so callers get a non-null value without a saved industry. Text that does not parse is
	 * not caught and throws.
	 */
	public Category getIndusTry() {
		String cacheStr = getCacheStr(CACHE_App, CACHE_USER_INDUSTRY + "_"
				+ getAccountid());
		LogOut.d(":>>getIndusTry ", "  cacheStr:" + cacheStr);
		Category c = new Gson().fromJson(cacheStr,
				new TypeToken<Category>() {
				}.getType());
		if (c == null) {
			c = new Category();
			c.id = "0";
			c.name = "请选择";
		}
		return c;

	}

	/**
	 * isLogin treats any non-empty value under this key as a logged-in account.
	 */
	public static final String CACHE_ACCOUNTID_ID = "accountid";

	/**
	 * Prefix for a per-account, comma-separated list of ids. The full key is this prefix, "_" and
	 * the account id.
	 */
	public static final String Key_Delete_Magazines = "del_magazine";
	public static final String Key_Delete_Magazines_Count = "del_magazine";

	/**
	 * Appends jid to the account's comma-separated list only if it is not already there. Both
	 * sides are wrapped in commas so that only whole ids match. For example, with stored "3,15"
	 * and jid "5", ",3,15," does not contain ",5,", so the list becomes "3,15,5". A plain contains
	 * check would have matched the 5 inside 15. An empty list is replaced by jid alone.
	 */
	public void setLocalRecardDeleteMagazine(String jid) {
		String localRecardDeleteMagazine = getLocalRecardDeleteMagazine();
		LogOut.d("setLocalRecardDeleteMagazine ",
				"  localRecardDeleteMagazine :" + localRecardDeleteMagazine);
		if (TextUtils.isEmpty(localRecardDeleteMagazine)) {
			saveCacheStr(CACHE_App, Key_Delete_Magazines + "_" + getAccountid(),
					jid);
		} else if (!("," + localRecardDeleteMagazine + ",").contains("," + jid + ",")) {
			localRecardDeleteMagazine = localRecardDeleteMagazine + "," + jid;
			LogOut.d("setLocalRecardDeleteMagazine  ----saveCacheStr  ",
					"  localRecardDeleteMagazine :" + localRecardDeleteMagazine);
			saveCacheStr(CACHE_App, Key_Delete_Magazines + "_" + getAccountid(),
					localRecardDeleteMagazine);
		}

	}

	/**
	 * Returns the stored text unchanged, not a parsed list. It is null or empty when nothing has
	 * been recorded for the current account.
	 */
	public String getLocalRecardDeleteMagazine() {
		String jids = getCacheStr(CACHE_App, Key_Delete_Magazines + "_"
				+ getAccountid());
		LogOut.d("getLocalRecardDeleteMagazine ",
				"  getLocalRecardDeleteMagazine :" + jids);
		return jids;

	}

	public static String Type_VerifyCode_Register_Or_BindPhone = "1";
	public static String Type_VerifyCode_SeekPassword = "2";

	/**
	 * Only the system-count key gets the account id appended. The two keys below are single
	 * entries shared by all accounts.
	 */
	public static String Cache_News_Sys = "news_sys_count";
	public static String Cache_News_Yeneitoutiao = "news_yeneitoutiao";
	public static String Cache_News_Meiriremen = "news_meiriremen";

	/**
	 * Stores the parsed count plus 2, and text that is not an integer counts as 0. For example,
	 * "5" is stored as "7", and null or "abc" is stored as "2".
	 */
	public void saveNewsSysCount(String str) {
		LogOut.d("saveNewsSysCount:", str);
		int count = 0;
		try {
			count = Integer.parseInt(str);
		} catch (Exception e) {
		}
		count = count + 2;
		saveCacheStr(CACHE_App, Cache_News_Sys + "_" + getAccountid(), count
				+ "");
	}

	/**
	 * Returns 0 when nothing is stored or the text is not an integer, so callers never need their
	 * own parse guard.
	 */
	public int getNewsSysCount() {
		String cacheStr = getCacheStr(CACHE_App, Cache_News_Sys + "_"
				+ getAccountid());
		Integer c = 0;
		try {
			c = Integer.parseInt(cacheStr);
		} catch (Exception e) {
			LogOut.d("getNewsSysCount", "系统消息数量读取错误");
		}
		return c;
	}

	/**
	 * Keeps a single "id,state" record and overwrites any earlier one, so only the most recent id
	 * is remembered. An empty id leaves the record unchanged.
	 */
	public void saveNewsYeneitoutiao(String id, int state) {
		if (!TextUtils.isEmpty(id)) {
			saveCacheStr(CACHE_App, Cache_News_Yeneitoutiao, id + "," + state);
		}
	}

	/**
	 * Returns true only when the stored record's id equals tid and its state part is "1". For
	 * example, after saveNewsYeneitoutiao("12", 1) the record is "12,1", so tid "12" gives true
	 * and "13" gives false. A later save for another id turns "12" false again.
	 */
	public boolean getNewsStateYeneitoutiao(String tid) {
		boolean state = false;
		if (!TextUtils.isEmpty(tid)) {
			String cacheStr = getCacheStr(CACHE_App, Cache_News_Yeneitoutiao);
			if (!TextUtils.isEmpty(cacheStr)) {
				String[] split = cacheStr.split(",");
				String cacheTid = split[0];
				String cacheState = split[1];
				if (cacheTid.equals(tid) && "1".equals(cacheState)) {
					state = true;
				}
			}

		}
		return state;
	}

	/**
	 * Uses the same single-record "id,state" scheme as saveNewsYeneitoutiao, but under its own
	 * key, so the two records do not affect each other.
	 */
	public void saveNewsMeiriremen(String id, int state) {
		if (!TextUtils.isEmpty(id)) {
			saveCacheStr(CACHE_App, Cache_News_Meiriremen, id + "," + state);
		}
	}

	/**
	 * Applies the same matching as getNewsStateYeneitoutiao to the record written by
	 * saveNewsMeiriremen.
	 */
	public boolean getNewsStateMeiriremen(String tid) {
		boolean state = false;
		if (!TextUtils.isEmpty(tid)) {
			String cacheStr = getCacheStr(CACHE_App, Cache_News_Meiriremen);
			if (!TextUtils.isEmpty(cacheStr)) {
				String[] split = cacheStr.split(",");
				String cacheTid = split[0];
				String cacheState = split[1];
				LogOut.d("每日热门 ： ", " tid : " + tid + " cacheTid : " + cacheTid
						+ " cacheState : " + cacheState);

				if (cacheTid.equals(tid) && "1".equals(cacheState)) {
					state = true;
				}
			}

		}
		return state;
	}

	/**
	 * Creates the HTTP client once, with a fixed base URL to which every method appends a path
	 * such as "/Login/index". Also creates the LocalDao behind all cache helpers. The context is
	 * later handed to every MyResponse and to JPush.
	 */
	public ServerDao(Context context) {
		this.context = context;
		client = new NetHttpClient(context, "https://api.appserver.example/api.php");
		localDao = new LocalDao(context);
	}

	/**
	 * Logged in means only that a non-empty account id is stored. After clearAccountId this
	 * returns false.
	 */
	public boolean isLogin() {
		return !TextUtils.isEmpty(getAccountid());
	}

	public String getPasswordEncode(String password) {
		return password;
	}

	public void saveHost(String host) {
		localDao.saveString(CACHE_App, "host", getPasswordEncode(host));
	}

	public String getHost() {
		return localDao.getString(CACHE_App, "host",
				getPasswordEncode("http://api.appserver.example/api.php"));
	}

	/**
	 * loginOther calls this with the id taken from the response. Once stored, the id is part of
	 * every per-account cache key and makes isLogin true.
	 */
	public void saveAccountId(String accountid) {
		LogOut.d("saveAccountId:", accountid);
		localDao.saveString(CACHE_App, CACHE_ACCOUNTID_ID, accountid);
		setJpushAlias();
	}

	public void setJpushAlias() {
	}

	/**
	 * Sets the JPush alias to the fixed text "none". In the JPush callback a result code of 0
	 * means success; any other code leads to setJpushAlias being called.
	 */
	public void clearJpushAlias() {
		JPushInterface.setAlias(context, "none", new TagAliasCallback() {
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				LogOut.d("JPush", "[initJPush] 设置别名: arg0:" + arg0 + ",arg1:"
						+ arg1 + ",arg2:" + arg2);
				if (arg0 != 0) {
					setJpushAlias();
				}
			}
		});
	}

	/**
	 * Removes the account id, the team id, the exact key CACHE_USER_INDUSTRY, the saved magazine
	 * selection and the cached login user, then clears the push alias. Afterwards isLogin is
	 * false, and getCacheUser builds a fresh User because its cached entry is gone.
	 */
	public void clearAccountId() {
		localDao.remove(CACHE_App, CACHE_ACCOUNTID_ID);
		localDao.remove(CACHE_App, CACHE_TEAM_ID);
		localDao.remove(CACHE_App, CACHE_USER_INDUSTRY);
		localDao.remove(CACHE_App, Cache_Magazines_Select);

		localDao.remove("loginUser", "loginUser");
		clearJpushAlias();
	}

	/**
	 * Never returns null. When the cached JSON is missing, empty or cannot be parsed, it returns a
	 * new User whose id is the stored account id. Parse errors are logged, not thrown.
	 */
	public User getCacheUser() {
		User u = null;
		try {
			String userStr = getCacheStr("loginUser", "loginUser");
			LogOut.d("获取当前登录用户缓存", " :" + userStr);
			u = new Gson().fromJson(userStr, User.class);

		} catch (Exception e) {
			LogOut.d("获取当前登录用户缓存  ", e.toString());
			e.printStackTrace();
		}
		if (u == null) {
			u = new User();
			u.id = getAccountid();
		}
		return u;
	}

	/**
	 * Replaces the cached login-user entry that getCacheUser reads. If serialization throws, the
	 * error is only printed and the previous entry stays in place.
	 */
	public void saveUser(User user) {
		try {
			LogOut.d("saveUser ", "保存用户信息 :  " + user);
			saveCacheStr("loginUser", "loginUser", new Gson().toJson(user));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per-account key: the account id is appended on both save and read.
	 */
	public static final String CACHE_FRIEND_APLY_NEWS_ID = "friend_aply_id";

	public void saveFriendAplyNewsID(String dis) {
		saveCacheStr(CACHE_App, CACHE_FRIEND_APLY_NEWS_ID + "_" + getAccountid(), dis);
	}

	public String getFriendAplyNewsID() {
		return getCacheStr(CACHE_App, CACHE_FRIEND_APLY_NEWS_ID + "_" + getAccountid());
	}

	public static final String CACHE_USER_LOCAL_CITY = "user_local_city";

	public void saveLocationCity(String city) {
		saveCacheStr(CACHE_App, CACHE_USER_LOCAL_CITY, city);
	}

	public static final String CACHE_USER_LOCAL_DIS = "user_local_dis";

	public void saveLocationDis(String dis) {
		saveCacheStr(CACHE_App, CACHE_USER_LOCAL_DIS, dis);
	}

	/**
	 * Treats both empty text and the literal text "null" as missing and returns a fixed fallback,
	 * so callers never receive null.
	 */
	public String getLocationCity() {
		String city = getCacheStr(CACHE_App, CACHE_USER_LOCAL_CITY);
		if (TextUtils.isEmpty(city) || "null".equals(city)) {
			city = "未知城市";
		}
		return city;
	}

	/**
	 * Same fallback rule as getLocationCity, applied to the stored address text.
	 */
	public String getLocationDis() {
		String dis = getCacheStr(CACHE_App, CACHE_USER_LOCAL_DIS);
		if (TextUtils.isEmpty(dis) || "null".equals(dis)) {
			dis = "未知地址";
		}
		return dis;
	}

	public static final String CACHE_USER_LOCAL_LON = "user_local_lon";
	public static final String CACHE_USER_LOCAL_LAT = "user_local_lat";

	/**
	 * Both values must be non-empty and must truncate to an integer of at least 1 before anything
	 * is stored. For example, "113.2" truncates to 113 and is accepted, "0.5" truncates to 0 and
	 * is rejected, and text that fails to parse stays 0 and is rejected. Negative values are also
	 * rejected. When either value fails, neither is stored, so the old pair stays together.
	 */
	public void saveLocation(String lonStr, String latStr) {
		LogOut.d("saveLocation ", "lon :" + lonStr + "  lat: " + latStr);
		if (!TextUtils.isEmpty(lonStr) && !TextUtils.isEmpty(latStr)) {

			Integer lon = 0;
			Integer lat = 0;
			try {
				lon = (int) Float.parseFloat(lonStr);
				lat = (int) Float.parseFloat(latStr);
			} catch (Exception e) {
			}
			if (lon < 1 || lat < 1) {
				LogOut.d(" 保存用户经纬度 ", "  无效经纬度 ：" + lonStr + "," + latStr);
			} else {
				saveCacheStr(CACHE_App, CACHE_USER_LOCAL_LON, lonStr);
				saveCacheStr(CACHE_App, CACHE_USER_LOCAL_LAT, latStr);
			}
		} else {
			LogOut.d(" 保存用户经纬度 ", "  经纬度获取失败");
		}
	}

	/**
	 * Returns the stored text unchanged when it truncates to at least 1, otherwise null. A missing
	 * value makes Float.parseFloat throw; that is caught, leaves 0, and so also gives null.
	 */
	public String getLon() {
		String lonStr = getCacheStr(CACHE_App, CACHE_USER_LOCAL_LON);
		LogOut.d("getLon ", "lon :" + lonStr);
		Integer lon = 0;
		try {
			lon = (int) Float.parseFloat(lonStr);
		} catch (Exception e) {
		}
		if (lon < 1) {
			LogOut.d(" 保存用户经纬度 ", "  无效经度 ：" + lonStr);
			lonStr = null;
		}
		return lonStr;

	}

	/**
	 * Applies the same rule as getLon to the stored latitude.
	 */
	public String getLat() {
		String latStr = getCacheStr(CACHE_App, CACHE_USER_LOCAL_LAT);
		LogOut.d("getLat ", "lat :" + latStr);
		Integer lat = 0;
		try {
			lat = (int) Float.parseFloat(latStr);
		} catch (Exception e) {
		}
		if (lat < 1) {
			LogOut.d(" 保存用户经纬度 ", "  无效纬度 ：" + latStr);
			latStr = null;
		}
		return latStr;

	}

	/**
	 * Reads the UMENG_CHANNEL entry from the app's manifest meta-data. It returns null for a null
	 * context, a missing package, no meta-data or no such entry. regist and loginOther send the
	 * result as the "channel" parameter.
	 */
	public String getAppMetaData(Context ctx) {
		if (ctx == null) {
			return null;
		}
		String resultData = null;
		try {

			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);

				if (applicationInfo != null) {

					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData
								.getString("UMENG_CHANNEL");

					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogOut.d("渠道标示： ", resultData);
		return resultData;

	}

	/**
	 * Held for the life of this object and passed to every MyResponse and to JPushInterface.
	 */
	private Context context;

	/**
	 * Backs every getCacheStr and saveCacheStr call. The store name given with each call groups
	 * the entries: CACHE_App for app-wide values, and a name matching the method, such as
	 * "getTeamList", for most network caches.
	 */
	private LocalDao localDao;

	/**
	 * The callback receives the raw response text. Any error while converting it is logged and
	 * yields null.
	 */
	public void bindJPushID(String uid, String jpush_id,
			RequestCallBack<String> callBack) {
		String url = "/Public/binding_jpush";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("jpush_id", jpush_id);

		client.post(url, params, new MyResponse<String>(context, callBack,
				false, false, true) {
			@Override
			public String getContent(Object obj) {
				String str = null;
				try {
					str = obj.toString();

				} catch (Exception e) {
					LogOut.e("bindJPushID  ", e.toString());
				}
				return str;
			}
		});
	}

	/**
	 * The callback receives only the "cid" field of the response object. optString gives empty
	 * text when that field is missing; null comes back only when the text is not valid JSON.
	 */
	public void marketingUser(String cid, String lon, String lat,
			RequestCallBack<String> callBack) {
		String url = "/User/marketingUser";
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		params.put("lon", lon);
		params.put("lat", lat);

		client.post(url, params, new MyResponse<String>(context, callBack,
				false, false, true) {
			@Override
			public String getContent(Object obj) {
				String cid = null;
				try {
					String str = obj.toString();
					JSONObject data = new JSONObject(str);
					cid = data.optString("cid");
				} catch (Exception e) {
					LogOut.e("bindJPushID  ", e.toString());
				}
				return cid;
			}
		});
	}

	/**
	 * Package-private so that other classes in com.project.dao can reach it. Every request in this
	 * class is a POST through this client.
	 */
	NetHttpClient client;

	/**
	 * Caches the "info" part of the response as the login user before parsing it, so getCacheUser
	 * can see it even if the Gson parse then fails. When byRegistSucc is true, the first two
	 * MyResponse flags are passed as false. Unlike loginOther, this method does not save an
	 * account id.
	 */
	public void login(String phone, String password, RequestCallBack<User> cb,
			boolean byRegistSucc) {
		String url = "/Login/index";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", password);

		client.post(url, params,
				new MyResponse<User>(context, cb, !byRegistSucc, !byRegistSucc, true) {
					@Override
					public User getContent(Object obj) {
						User u = null;
						try {
							String str = obj.toString();
							JSONObject data = new JSONObject(str);
							String userStr = data.optString("info");
							saveCacheStr("loginUser", "loginUser", userStr);
							u = new Gson().fromJson(userStr, User.class);
						} catch (Exception e) {
							LogOut.e("login  ", e.toString());
						}
						return u;
					}
				});
	}

	/**
	 * Sends a third-party token, ttype as text and the manifest channel. On success it stores the
	 * "id" field as the account id, which makes isLogin true, and saves the "info" User through
	 * saveUser. Each step is skipped when its field is absent, and the User step is also skipped
	 * when "info" is empty.
	 */
	public void loginOther(String token, String user, int ttype,
			RequestCallBack<User> cb) {
		String url = "/Login/trilaterallogin";
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("user", user);
		params.put("ttype", ttype + "");
		params.put("channel", getAppMetaData(context));
		client.post(url, params, new MyResponse<User>(context, cb, true, true, true) {
			@Override
			public User getContent(Object obj) {
				User u = null;
				try {
					JSONObject data = new JSONObject(obj.toString());
					if (data.has("id")) {
						String id = data.optString("id");
						saveAccountId(id);
					}
					if (data.has("info")) {
						String userStr = data.optString("info");
						if (!TextUtils.isEmpty(userStr)) {
							u = new Gson().fromJson(userStr, User.class);
						}
					}
					if (u != null) {
						saveUser(u);
					}

				} catch (Exception e) {
					LogOut.e("loginOther  ", e.toString());
				}
				return u;
			}
		});

	}

	/**
	 * Parses the whole response as a User, not an "info" field as login does, and caches nothing.
	 */
	public void bindPhone(String phone, String password, String id,
			RequestCallBack<User> cb) {
		String url = "/Login/savephone";
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("phone", phone);
		params.put("password", password);
		params.put("id", id);
		client.post(url, params, new MyResponse<User>(context, cb, true, true, true) {
			@Override
			public User getContent(Object obj) {
				User u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, User.class);

				} catch (Exception e) {
					LogOut.e("bindPhone  ", e.toString());
				}
				return u;
			}
		});
	}

	public void updataUserLocation(String id, String lon, String lat,
			RequestCallBack<String> adCallBack) {
		String url = "/Public/saveAd";
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("lon", lon);
		params.put("lat", lat);
		client.post(url, params, new MyResponse<String>(context, adCallBack,
				false, false, false) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("updataUserLocation  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * password and repeatpass carry the same value, so the two never differ in this request. The
	 * channel comes from the manifest through getAppMetaData.
	 */
	public void regist(String phone, String password, RequestCallBack<User> cb) {
		String url = "/Register/index";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", getPasswordEncode(password));
		params.put("repeatpass", getPasswordEncode(password));
		params.put("channel", getAppMetaData(context));
		client.post(url, params, new MyResponse<User>(context, cb, true, true, true) {
			@Override
			public User getContent(Object obj) {
				User u = null;
				try {
					String userStr = obj.toString();
					u = new Gson().fromJson(userStr, User.class);
				} catch (Exception e) {
					LogOut.e("regist  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Parses the response as a JSON string. A bare string or number comes back as text, while an
	 * object or array makes Gson throw, which is logged and yields null.
	 */
	public void seekPass(String phone, String verify, String password,
			RequestCallBack<String> cb) {
		String url = "/Login/seekPass";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("verify", verify);
		params.put("password", password);
		client.post(url, params, new MyResponse<String>(context, cb, true,
				true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("seekPass  ", e.toString());
				}
				return u;
			}
		});

	}

	public void upPass(String uid, String oldpass, String newpass,
			RequestCallBack<String> cb) {
		String url = "/Public/upPass";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("oldpass", oldpass);
		params.put("newpass", newpass);
		client.post(url, params, new MyResponse<String>(context, cb, true,
				true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("seekPass  ", e.toString());
				}
				return u;
			}
		});

	}

	/**
	 * Caches only page 0, under one fixed key, so getCacheIndustryList always holds the first
	 * page. Later pages are parsed and returned but never stored.
	 */
	public void getIndustryList(int page, RequestCallBack<List<Category>> cb) {
		String url = "/Public/getIndustryList";
		RequestParams params = new RequestParams();
		setPage(page, params);
		client.post(url, params, new MyResponse<List<Category>>(context, cb,
				false, false, false) {
			@Override
			public List<Category> getContent(Object obj) {
				List<Category> u = null;
				try {

					String str = obj.toString();
					if (page == 0) {
						LogOut.d("保存行业列表数据缓存 >> ", " cacheStr : " + str);
						saveCacheStr("getIndustryList", "getIndustryList", str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<Category>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getIndustryList  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Returns null when nothing is cached or the stored text fails to parse. Parse errors are
	 * logged, not thrown.
	 */
	public List<Category> getCacheIndustryList() {
		String cacheStr = getCacheStr("getIndustryList", "getIndustryList");
		LogOut.d("获取行业列表数据缓存 >> ", " cacheStr : " + cacheStr);
		List<Category> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Category>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheIndustryList  ", e.toString());
		}
		return u;
	}

	/**
	 * The first-page cache key joins iid and the account id. For example, iid "4" with account "9"
	 * gives "getMagazineList_4_9", so each industry and account keeps its own entry.
	 */
	public void getMagazineList(final String iid, final int page, RequestCallBack<List<Magazine>> cb) {
		String url = "/Public/getJournalList";
		RequestParams params = new RequestParams();
		params.put("iid", iid);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<Magazine>>(context, cb,
				true, false, false) {
			@Override
			public List<Magazine> getContent(Object obj) {
				List<Magazine> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getMagazineList", "getMagazineList_" + iid + "_"
								+ getAccountid(), str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<Magazine>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getMagazineList  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Must be called with the same iid while the same account is stored; otherwise it reads a
	 * different key than getMagazineList wrote.
	 */
	public List<Magazine> getCacheMagazineList(String iid) {
		String cacheStr = getCacheStr("getMagazineList", "getMagazineList_" + iid + "_"
				+ getAccountid());
		List<Magazine> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Magazine>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheMagazineList  ", e.toString());
		}
		return u;
	}

	/**
	 * new File does not check whether the file exists. RequestParams.put with a File throws
	 * FileNotFoundException for a missing file, and this method passes that to the caller instead
	 * of catching it as updataProductImage does.
	 */
	public void updataUserIcon(String uid, String iconPath,
			RequestCallBack<String> cb) throws FileNotFoundException {

		String url = "/User/saveIcon";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		File file = new File(iconPath);
		params.put("icon", file);
		client.post(url, params, new MyResponse<String>(context, cb, false,
				true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("updataUserIcon  ", e.toString());
				}
				return u;
			}
		});

	}

	/**
	 * The request has no paging, so every response overwrites one fixed cache entry.
	 */
	public void getLevelList(RequestCallBack<List<Category>> cb) {
		String url = "/Public/getLevelList";
		RequestParams params = new RequestParams();
		client.post(url, params, new MyResponse<List<Category>>(context, cb,
				false, false, true) {
			@Override
			public List<Category> getContent(Object obj) {
				List<Category> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getLevelList", "getLevelList", str);
					u = new Gson().fromJson(str,
							new TypeToken<List<Category>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getLevelList  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Reads the entry written by getLevelList. Null means nothing was cached or the text did not
	 * parse.
	 */
	public List<Category> getCacheLevelList() {
		String cacheStr = getCacheStr("getLevelList", "getLevelList");
		LogOut.d(" * 获取等级列表缓存", cacheStr);
		List<Category> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Category>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheLevelList  ", e.toString());
		}
		return u;
	}

	// bcard 名片
	public void updataUserCard(String uid, String icon, String user,
			String sex, String position, String plevel, String company,
			String industry, String jids, RequestCallBack<String> cb) {
		// Every field is sent, with null replaced by empty text, so the request always carries the
		// full card. The icon is sent as a string value here, not as the file upload that
		// updataUserIcon uses.
		String url = "/User/saveBcard";
		RequestParams params = new RequestParams();
		params.put("uid", uid == null ? "" : uid);
		params.put("user", user == null ? "" : user);
		params.put("sex", sex == null ? "" : sex);
		params.put("position", position == null ? "" : position);
		params.put("plevel", plevel == null ? "" : plevel);
		params.put("company", company == null ? "" : company);
		params.put("industry", industry == null ? "" : industry);
		params.put("jids", jids == null ? "" : jids);
		params.put("icon", icon == null ? "" : icon);

		client.post(url, params, new MyResponse<String>(context, cb, true,
				true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("updataUserCard  ", e.toString());
				}
				return u;
			}
		});

	}

	/**
	 * checkUId is the card being viewed and localUId is the current user. Each response is cached
	 * under checkUId. When the two ids are equal, the card's team id is stored through saveTeamId.
	 * A null localUId throws inside the try; the error is logged and the already parsed User is
	 * still returned.
	 */
	public void getUserCardInfo(final String localUId, final String checkUId,
			RequestCallBack<User> cb) {
		String url = "/User/getBcardInfo";
		RequestParams params = new RequestParams();
		params.put("uid", checkUId);
		params.put("cid", localUId);
		client.post(url, params, new MyResponse<User>(context, cb, true, true, true) {
			@Override
			public User getContent(Object obj) {
				User u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getUserCardInfo", "getUserCardInfo_" + checkUId,
							str);
					u = new Gson().fromJson(str, User.class);
					if (localUId.equals(checkUId)) {
						if (u != null) {
							saveTeamId(u.tid);
						}
					}

				} catch (Exception e) {
					LogOut.e("getUserCardInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Reads what getUserCardInfo cached for the same uid. Parse errors are not caught here and
	 * reach the caller.
	 */
	public User getCacheUserCardInfo(String uid) {
		String cacheStr = getCacheStr("getUserCardInfo", "getUserCardInfo_" + uid);
		return new Gson().fromJson(cacheStr, User.class);
	}

	// bcard 名片
	public void getUselfBcard(String uid, RequestCallBack<User> cb) {
		// When the response parses to a User, its industry id and name are written through
		// saveIndustry under the current account, so getIndusTry reflects the server. The card
		// itself is not cached.
		String url = "/User/uselfBcard";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		client.post(url, params, new MyResponse<User>(context, cb, true, true, true) {
			@Override
			public User getContent(Object obj) {
				User u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, User.class);
					if(u!=null){
						saveIndustry(u.industry,u.industryName);
					}
				} catch (Exception e) {
					LogOut.e("getUserCardInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Caches the raw text for tid before parsing. On any failure it overwrites that entry with
	 * null instead of keeping the earlier response.
	 */
	public void getPublictyImages(final String tid, RequestCallBack<TeamImageResult> cb) {
		String url = "/User/img_list";
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		client.post(url, params, new MyResponse<TeamImageResult>(context, cb,
				false, false, true) {
			@Override
			public TeamImageResult getContent(Object obj) {
				TeamImageResult u = null;
				try {
					String str = obj.toString();
					saveCacheStr(CACHE_App, "getPublictyImages_" + tid, str);
					u = new Gson().fromJson(str, TeamImageResult.class);
				
				} catch (Exception e) {
					LogOut.e("getPublictyImages  ", e.toString());
					saveCacheStr(CACHE_App, "getPublictyImages_" + tid, null);
				}
				return u;
			}
		});
	}

	/**
	 * Without a try block, malformed cached text throws to the caller, unlike most getCache…
	 * readers in this class.
	 */
	public TeamImageResult getCachePublictyImages(final String tid) {
		String str = getCacheStr(CACHE_App, "getPublictyImages_" + tid);
		return new Gson().fromJson(str, TeamImageResult.class);
	}

	/**
	 * mid is sent with the request but is not part of the cache key, so page 0 for any mid of the
	 * same uid shares the entry "getProductLibList_" plus uid.
	 */
	public void getUserCenterProductLibList(final String uid, String mid, final int page,
			RequestCallBack<List<ProductLib>> cb) {
		String url = "/Depot/getDepotList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("mid", mid);

		setPage(page, params);
		client.post(url, params, new MyResponse<List<ProductLib>>(context, cb,
				false, false, true) {
			@Override
			public List<ProductLib> getContent(Object obj) {
				List<ProductLib> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getProductLibList", "getProductLibList_" + uid,
								str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<ProductLib>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getProductLibList  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Reads the page-0 entry written by getUserCenterProductLibList for this uid.
	 */
	public List<ProductLib> getCacheUserCenterProductLibList(String uid) {
		String cacheStr = getCacheStr("getProductLibList", "getProductLibList_" + uid);
		List<ProductLib> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<ProductLib>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheProductLibList  ", e.toString());
		}
		return u;
	}

	/**
	 * Each response is cached under uid and did, for example "getProductLibDetail_9_31". lon and
	 * lat change the request but not the key.
	 */
	public void getProductLibDetail(final String uid, String did, String lon,
			String lat, RequestCallBack<ProductLib> cb) {
		String url = "/Depot/getDepotInfo";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("did", did);
		params.put("lon", lon);
		params.put("lat", lat);

		client.post(url, params, new MyResponse<ProductLib>(context, cb, false,
				false, true) {
			@Override
			public ProductLib getContent(Object obj) {
				ProductLib u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getProductLibDetail", "getProductLibDetail_" + uid + "_"
							+ did, str);
					u = new Gson().fromJson(str, new TypeToken<ProductLib>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("getProductLibDetail  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Needs the same uid and did that getProductLibDetail used in order to find its entry.
	 */
	public ProductLib getCacheProductLibDetail(String uid, String did) {
		String cacheStr = getCacheStr("getProductLibDetail", "getProductLibDetail_" + uid + "_"
				+ did);
		ProductLib u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<ProductLib>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheProductLibDetail  ", e.toString());
		}
		return u;
	}

	/**
	 * Only page 0 is cached, under tid, so getCacheTeamInfo returns the first page of the team's
	 * data.
	 */
	public void getTeamInfo(final String tid, int page, RequestCallBack<TeamInfo> cb) {
		String url = "/Team/getTeamInfo";
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		setPage(page, params);
		client.post(url, params, new MyResponse<TeamInfo>(context, cb, false,
				false, true) {
			@Override
			public TeamInfo getContent(Object obj) {
				TeamInfo u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getTeamInfo", "getTeamInfo_" + tid, str);
					}
					u = new Gson().fromJson(str, new TypeToken<TeamInfo>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("getTeamInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	public TeamInfo getCacheTeamInfo(String tid) {
		String cacheStr = getCacheStr("getTeamInfo", "getTeamInfo_" + tid);
		TeamInfo u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<TeamInfo>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheTeamInfo  ", e.toString());
		}
		return u;
	}

	/**
	 * Caches only page 0, keyed by uid.
	 */
	public void getCDepotList(final String uid, final int page,
			RequestCallBack<List<ProductLib>> cb) {
		String url = "/Depot/getCDepotList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		setPage(page, params);

		client.post(url, params, new MyResponse<List<ProductLib>>(context, cb,
				false, false, false) {
			@Override
			public List<ProductLib> getContent(Object obj) {
				List<ProductLib> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getCDepotList", "getCDepotList_" + uid, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<ProductLib>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getCDepotList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<ProductLib> getCacheCDepotList(String uid) {
		String cacheStr = getCacheStr("getCDepotList", "getCDepotList_" + uid);
		List<ProductLib> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<ProductLib>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheCDepotList  ", e.toString());
		}
		return u;
	}

	/**
	 * Caches only page 0, keyed by uid, so getCacheMyCollect shows the first 20 collected items.
	 */
	public void getMyCollect(final String uid, int page, RequestCallBack<List<ProductLib>> cb) {
		String url = "/User/getMyCollect";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<ProductLib>>(context, cb,
				false, false, false) {
			@Override
			public List<ProductLib> getContent(Object obj) {
				List<ProductLib> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getMyCollect", "getMyCollect_" + uid, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<ProductLib>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getMyCollect  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<ProductLib> getCacheMyCollect(String uid) {
		String cacheStr = getCacheStr("getMyCollect", "getMyCollect_" + uid);
		List<ProductLib> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<ProductLib>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheMyCollect  ", e.toString());
		}
		return u;
	}

	public void addToMyPapa(String uid, String did,
			RequestCallBack<String> cb) {
		String url = "/Depot/addCollect";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("did", did);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("addToMyPapa  ", e.toString());
				}
				return u;
			}
		});
	}

	public void delCollect(String uid, String did,
			RequestCallBack<String> cb) {
		String url = "/User/delCollect";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("did", did);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("delCollect  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Only page 0 is cached per uid. Later pages are returned through the callback only.
	 */
	public void getNewsList(final String uid, int page,
			RequestCallBack<List<NewsBean>> cb) {
		String url = "/Message/getMessageList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		setPage(page, params);
		client.post(url, params, new MyResponse<List<NewsBean>>(context, cb,
				false, false, false) {
			@Override
			public List<NewsBean> getContent(Object obj) {
				List<NewsBean> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getNewsList", "getNewsList_" + uid, str);
					}

					u = new Gson().fromJson(str,
							new TypeToken<List<NewsBean>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getNewsList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<NewsBean> getCacheNewsBeanList(String uid) {
		String cacheStr = getCacheStr("getNewsList", "getNewsList_" + uid);
		List<NewsBean> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<NewsBean>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheNewsBeanList  ", e.toString());
		}
		return u;
	}

	/**
	 * Caches every response in the CACHE_App store rather than in a store named after the method,
	 * so getCachegetUserInfo must read from that same store.
	 */
	public void getUserInfo(final String uid, RequestCallBack<User> cb) {
		String url = "/User/getUserInfo";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<User>(context, cb, false, false, false) {
			@Override
			public User getContent(Object obj) {
				User u = null;
				try {
					String str = obj.toString();
					saveCacheStr(CACHE_App, "getUserInfo_" + uid, str);
					u = new Gson().fromJson(str, new TypeToken<User>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("getUserInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	public User getCachegetUserInfo(String uid) {
		String cacheStr = getCacheStr(CACHE_App, "getUserInfo_" + uid);
		User u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<User>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachegetUserInfo  ", e.toString());
		}
		return u;
	}

	/**
	 * The reply is parsed as a JSON string in the same way as seekPass; nothing is cached.
	 */
	public void updataNewsReadState(final String uid, final String mid,
			final RequestCallBack<String> adCallBack) {
		String url = "/Message/saveReadState";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("mid", mid);
		client.post(url, params, new MyResponse<String>(context, adCallBack,
				false, false, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("updataNewsReadState  ", e.toString());
				}
				return u;
			}
		});
	}

	// ver 验证码

	public void getSmsCode(String phone, String type,
			RequestCallBack<String> cb) {
		String url = "/Verify/getVerify";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", type);

		// Parses the reply as a JSON string; an object or array reply yields null.
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getSmsCode  ", e.toString());
				}
				return u;
			}
		});
	}

	public void checkVerifyCode(String phone, String num,
			RequestCallBack<String> cb) {
		String url = "/Verify/checkVerfy";
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("num", num);

		client.post(url, params, new MyResponse<String>(context, cb, true, false, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.d("checkVerifyCode  ", e.toString());
				}
				return u;
			}
		});
	}

	// frriend
	public void getFriendList(final String uid,
			RequestCallBack<List<FriendBean>> cb) {
		// No paging, so every response replaces the cached list for uid.
		String url = "/Friend/getFriendList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<List<FriendBean>>(context, cb,
				false, false, true) {
			@Override
			public List<FriendBean> getContent(Object obj) {
				List<FriendBean> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getFriendList", "getFriendList_" + uid, str);
					u = new Gson().fromJson(str,
							new TypeToken<List<FriendBean>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getFriendList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<FriendBean> getCacheFriendList(String uid) {
		String cacheStr = getCacheStr("getFriendList", "getFriendList_" + uid);
		List<FriendBean> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<FriendBean>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheFriendList  ", e.toString());
		}
		return u;
	}

	// 添加人脉
	public void addFriend(String uid, String fid, String phone,
			RequestCallBack<String> cb) {
		String url = "/Friend/addCheck";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("fid", fid);
		params.put("phone", phone);

		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.d("addFriend  ", e.toString());
				}
				return u;
			}
		});
	}

	// 同意添加人脉
	public void agreeFriendApply(String cid, String state,
			RequestCallBack<String> cb) {
		String url = "/Friend/agreeCheck";
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		params.put("state", state);

		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.d("agreeFriendApply  ", e.toString());
				}
				return u;
			}
		});
	}

	// 更新人脉数据
	public void updataContacts(String uid, String phone,
			RequestCallBack<ContactsResult> cb) {
		String url = "/Friend/contrast";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("phone", phone);

		// Parses the reply into ContactsResult, and nothing is cached.
		client.post(url, params, new MyResponse<ContactsResult>(context, cb,
				true, true, true) {
			@Override
			public ContactsResult getContent(Object obj) {
				ContactsResult u = null;
				try {
					u = new Gson().fromJson(obj.toString(), ContactsResult.class);

				} catch (Exception e) {
					LogOut.d("updataContacts  ", e.toString());
				}
				return u;
			}
		});
	}

	// 删除人脉
	public void deleteFriend(String uid, String fid, RequestCallBack<String> cb) {
		String url = "/Friend/friendDel";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("fid", fid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<String>() {
							}.getType());
				} catch (Exception e) {
					LogOut.d("deleteFriend  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Returns the "aid" field of the response: empty text when the field is missing, and null only
	 * when the reply is not valid JSON.
	 */
	public void applyProxy(String uid, String did, String num,
			RequestCallBack<String> cb) {
		String url = "/Agent/addAgent";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("did", did);
		params.put("num", num);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					String str = obj.toString();
					u = new JSONObject(str).optString("aid");
				} catch (Exception e) {
					LogOut.d("applyProxy  ", e.toString());
				}
				return u;
			}
		});
	}

	public void getProxyDetail(String aid, String uid,
			RequestCallBack<ProxyDetail> cb) {
		String url = "/Agent/getAgreementInfo";
		RequestParams params = new RequestParams();
		params.put("aid", aid);
		params.put("uid", uid);
		client.post(url, params, new MyResponse<ProxyDetail>(context, cb, true,
				true, true) {
			@Override
			public ProxyDetail getContent(Object obj) {
				ProxyDetail u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<ProxyDetail>() {
							}.getType());
				} catch (Exception e) {
					LogOut.d("getProxyDetailJiafang  ", e.toString());
				}
				return u;
			}
		});
	}

	public void editProxyDetail(String aid, String uid, String enjoy_sum,
			String reward_sum, RequestCallBack<String> cb) {
		String url = "/Agent/editAgreement";
		RequestParams params = new RequestParams();
		params.put("aid", aid);
		params.put("uid", uid);
		params.put("enjoy_sum", enjoy_sum);
		params.put("reward_sum", reward_sum);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	public void sendProxyToYifang(String aid, RequestCallBack<String> cb) {
		String url = "/Agent/sendAgreement";
		RequestParams params = new RequestParams();
		params.put("aid", aid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	/**
	 * Returns the "id" field of the response. optString gives empty text if the field is absent.
	 */
	public void signProxy(String aid, String uid, RequestCallBack<String> cb) {
		String url = "/Agent/signAgreement";
		RequestParams params = new RequestParams();
		params.put("aid", aid);
		params.put("uid", uid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = new JSONObject(obj.toString()).optString("id");
				} catch (Exception e) {
					LogOut.d("signProxy  ", e.toString());
				}
				return u;
			}
		});
	}

	public void completeProxy(String aid, String uid, RequestCallBack<String> cb) {
		String url = "/Agent/completeAgent";
		RequestParams params = new RequestParams();
		params.put("aid", aid);
		params.put("uid", uid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	public void complaintJiafang(String aid, String uid, String desc,
			RequestCallBack<String> cb) {
		String url = "/Agent/complaintAgent";
		RequestParams params = new RequestParams();
		params.put("aid", aid);
		params.put("uid", uid);
		params.put("desc", desc);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	public void shareProductLib(String uid, String tid, String phone, String did,
			RequestCallBack<String> cb) {
		String url = "/Share/shareDepot";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("tid", tid);
		params.put("phone", phone);
		params.put("did", did);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	public void calculationSum(String uid, String aids,
			RequestCallBack<OrderTotal> cb) {
		String url = "/Pay/calculationSum";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("aids", aids);
		// Parses the totals into OrderTotal. Nothing is cached, so each call fetches fresh totals.
		client.post(url, params, new MyResponse<OrderTotal>(context, cb, false,
				false, true) {
			@Override
			public OrderTotal getContent(Object obj) {
				OrderTotal u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, OrderTotal.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	/**
	 * The "aid" value is cast to String. If the server sends it as a number, the cast throws
	 * ClassCastException, which is caught, and null is returned.
	 */
	public void payDepot(String cid, String uid, String did,
			RequestCallBack<String> cb) {
		String url = "/Pay/payDepot";
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		params.put("uid", uid);
		params.put("did", did);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					String str = obj.toString();
					u = (String) new JSONObject(str).opt("aid");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	public void recommenFriend(String uid, String tid, String cid,
			RequestCallBack<String> cb) {
		String url = "/Friend/recommendFriend";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("tid", tid);
		params.put("cid", cid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	/**
	 * The first-page cache key joins all four filters. For example, lon "113", lat "23", iid "5"
	 * and title "" give "getProductLibShareList_113_23_5_", so each filter combination has its own
	 * entry.
	 */
	public void getProductLibShareList(final String lon, final String lat,
			final String iid, final String title, final int page,
			RequestCallBack<List<ProductLib>> cb) {
		String url = "/Share/getShareList";
		RequestParams params = new RequestParams();
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("iid", iid);
		params.put("title", title);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<ProductLib>>(context, cb,
				false, false, true) {
			@Override
			public List<ProductLib> getContent(Object obj) {
				List<ProductLib> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getProductLibShareList", "getProductLibShareList_" + lon
								+ "_" + lat + "_" + iid + "_" + title, str);
					}

					u = new Gson().fromJson(str,
							new TypeToken<List<ProductLib>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getProductLibShareList  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Needs the same four values to hit the stored entry. A null value is joined as the text
	 * "null", so null and empty titles lead to different keys.
	 */
	public List<ProductLib> getCacheProductLibShareList(final String lon, final String lat,
			final String iid, final String title) {
		String cacheStr = getCacheStr("getProductLibShareList", "getProductLibShareList_" + lon
				+ "_" + lat + "_" + iid + "_" + title);
		List<ProductLib> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<ProductLib>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getProductLibShareList  ", e.toString());
		}
		return u;
	}

	/**
	 * Caches only page 0, keyed by uid.
	 */
	public void myLaunchShare(final String uid, final int page,
			RequestCallBack<List<ProductLib>> cb) {
		String url = "/User/myLaunchShare";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<ProductLib>>(context, cb,
				false, true, true) {
			@Override
			public List<ProductLib> getContent(Object obj) {
				List<ProductLib> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("myLaunchShare", "myLaunchShare_" + uid, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<ProductLib>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("myLaunchShare  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<ProductLib> getCacheMyLaunchShare(final String uid) {
		String cacheStr = getCacheStr("myLaunchShare", "myLaunchShare_" + uid);
		List<ProductLib> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<ProductLib>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheMyLaunchShare  ", e.toString());
		}
		return u;
	}

	/**
	 * Caches only page 0, keyed by uid.
	 */
	public void myJoinShare(final String uid, final int page,
			RequestCallBack<List<ProductLib>> cb) {
		String url = "/User/myJoinShare";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<ProductLib>>(context, cb,
				false, true, true) {
			@Override
			public List<ProductLib> getContent(Object obj) {
				List<ProductLib> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("myJoinShare", "myJoinShare_" + uid, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<ProductLib>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("myJoinShare  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<ProductLib> getCacheMyJoinShare(final String uid) {
		String cacheStr = getCacheStr("myJoinShare", "myJoinShare_" + uid);
		List<ProductLib> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<ProductLib>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheMyJoinShare  ", e.toString());
		}
		return u;
	}

	/**
	 * Every response is cached under slid, without paging.
	 */
	public void tradeInfo(final String slid, RequestCallBack<List<DealDetail>> cb) {
		String url = "/User/tradeInfo";
		RequestParams params = new RequestParams();
		params.put("slid", slid);
		client.post(url, params, new MyResponse<List<DealDetail>>(context, cb,
				false, false, true) {
			@Override
			public List<DealDetail> getContent(Object obj) {
				List<DealDetail> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("tradeInfo", "tradeInfo_" + slid, str);
					u = new Gson().fromJson(str,
							new TypeToken<List<DealDetail>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("tradeInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * The argument fills the slid part of the key that tradeInfo writes.
	 */
	public List<DealDetail> getCachetradeInfo(final String uid) {
		String cacheStr = getCacheStr("tradeInfo", "tradeInfo_" + uid);
		List<DealDetail> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<DealDetail>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachetradeInfo  ", e.toString());
		}
		return u;
	}

	/**
	 * Every response is cached per uid, and getCachemyJointFirst reads it back.
	 */
	public void myJointFirst(final String uid, RequestCallBack<PatenerDetail> cb) {
		String url = "/User/myJointFirst";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		client.post(url, params, new MyResponse<PatenerDetail>(context, cb,
				false, true, true) {
			@Override
			public PatenerDetail getContent(Object obj) {
				PatenerDetail u = null;
				try {
					String str = obj.toString();
					saveCacheStr("myJointFirst", "myJointFirst_" + uid, str);
					u = new Gson().fromJson(str,
							new TypeToken<PatenerDetail>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("myJointFirst  ", e.toString());
				}
				return u;
			}
		});
	}

	public PatenerDetail getCachemyJointFirst(final String uid) {
		String cacheStr = getCacheStr("myJointFirst", "myJointFirst_" + uid);
		PatenerDetail u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<PatenerDetail>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachemyJointFirst  ", e.toString());
		}
		return u;
	}

	/**
	 * Follows the same scheme as myJointFirst, under its own store and key.
	 */
	public void myJointSecond(final String uid, RequestCallBack<PatenerDetail> cb) {
		String url = "/User/myJointSecond";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		client.post(url, params, new MyResponse<PatenerDetail>(context, cb,
				false, true, true) {
			@Override
			public PatenerDetail getContent(Object obj) {
				PatenerDetail u = null;
				try {
					String str = obj.toString();
					saveCacheStr("myJointSecond", "myJointSecond_" + uid, str);
					u = new Gson().fromJson(str,
							new TypeToken<PatenerDetail>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("myJointSecond  ", e.toString());
				}
				return u;
			}
		});
	}

	public PatenerDetail getCachemyJointSecond(final String uid) {
		String cacheStr = getCacheStr("myJointSecond", "myJointSecond_" + uid);
		PatenerDetail u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<PatenerDetail>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachemyJointSecond  ", e.toString());
		}
		return u;
	}

	/**
	 * The first page is cached under uid and type, for example "myComment_9_1".
	 */
	public void myComment(final String uid, String type, final int page,
			RequestCallBack<List<EvaluateBean>> cb) {
		String url = "/User/myComment";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<EvaluateBean>>(context, cb,
				false, true, true) {
			@Override
			public List<EvaluateBean> getContent(Object obj) {
				List<EvaluateBean> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("myComment", "myComment_" + uid + "_" + type, str);
					}

					u = new Gson().fromJson(str,
							new TypeToken<List<EvaluateBean>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("myComment  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<EvaluateBean> getCachemyComment(final String uid) {
		String cacheStr = getCacheStr("myComment", "myComment_" + uid);
		List<EvaluateBean> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<EvaluateBean>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachemyComment  ", e.toString());
		}
		return u;
	}

	public void addComment(String uid, String aid, String star, String cont,
			RequestCallBack<String> cb) {
		String url = "/User/addComment";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("aid", aid);
		params.put("star", star);
		params.put("cont", cont);

		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("myComment  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Caches only page 0, keyed by uid.
	 */
	public void myNPayment(final String uid, final int page,
			RequestCallBack<List<ObligationBean>> cb) {
		String url = "/User/myNPayment";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<ObligationBean>>(context,
				cb, true, true, true) {
			@Override
			public List<ObligationBean> getContent(Object obj) {
				List<ObligationBean> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("myNPayment", "myNPayment_" + uid, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<ObligationBean>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("myNPayment  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<ObligationBean> getCachemyNPayment(final String uid) {
		String cacheStr = getCacheStr("myNPayment", "myNPayment_" + uid);
		List<ObligationBean> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<ObligationBean>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachemyNPayment  ", e.toString());
		}
		return u;
	}
	
	/**
	 * There is no paging, so every response is cached under uid and type, for example
	 * "getCoinInfo_9_2".
	 */
	public void getCoinInfo(final String uid, String type,
			RequestCallBack<List<RechargeDetail>> cb) {
		String url = "/Pay/getCoinInfo";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		client.post(url, params, new MyResponse<List<RechargeDetail>>(context,
				cb, false, true, true) {
			@Override
			public List<RechargeDetail> getContent(Object obj) {
				List<RechargeDetail> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getCoinInfo", "getCoinInfo_" + uid + "_" + type, str);

					u = new Gson().fromJson(str,
							new TypeToken<List<RechargeDetail>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getCoinInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<RechargeDetail> getCachegetCoinInfo(String uid, String type) {
		String cacheStr = getCacheStr("getCoinInfo", "getCoinInfo_" + uid + "_" + type);
		List<RechargeDetail> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<RechargeDetail>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachegetCoinInfo  ", e.toString());
		}
		return u;
	}
	
	/**
	 * Every response is cached per uid and parsed into one AccountDetail.
	 */
	public void getPayInfoList(final String uid, RequestCallBack<AccountDetail> cb) {
		String url = "/Pay/getPayInfoList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		client.post(url, params, new MyResponse<AccountDetail>(context, cb,
				true, true, true) {
			@Override
			public AccountDetail getContent(Object obj) {
				AccountDetail u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getPayInfoList", "getPayInfoList_" + uid, str);
					u = new Gson().fromJson(str,
							new TypeToken<AccountDetail>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getPayInfoList  ", e.toString());
				}
				return u;
			}
		});
	}

	public AccountDetail getCachegetPayInfoList(String uid) {
		String cacheStr = getCacheStr("getPayInfoList", "getPayInfoList_" + uid);
		AccountDetail u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<AccountDetail>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCachegetPayInfoList  ", e.toString());
		}
		return u;
	}
	
	
	public void addCash(String uid, String money, String type,
			String account, RequestCallBack<String> cb) {
		String url = "/Pay/addCash";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("money", money);
		params.put("type", type);
		params.put("account", account);
		
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("addCash  ", e.toString());
				}
				return u;
			}
		});
	}
	
	public void addShareNum(String did, RequestCallBack<String> cb) {
		String url = "/Depot/addShareNum";
		RequestParams params = new RequestParams();
		params.put("did", did);
		client.post(url, params, new MyResponse<String>(context, cb, false, false, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("addShareNum  ", e.toString());
				}
				return u;
			}
		});
	}
	
	// 发布标准库
	public void addProductLib(String uid, String tid, String iid, String type,
			String title, String desc, String display, String share_sum,
			String reward_sum, String original_price, String floor_price,
			String cover, String valid, RequestCallBack<String> cb) {
		// Returns the "did" field of the response. It is empty when the field is missing and null
		// when the reply is not valid JSON.
		String url = "/Depot/addDepot";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("tid", tid);
		params.put("iid", iid);
		params.put("type", type);
		params.put("title", title);
		params.put("desc", desc);
		params.put("display", display);
		params.put("share_sum", share_sum);
		params.put("reward_sum", reward_sum);
		params.put("original_price", original_price);
		params.put("floor_price", floor_price);
		params.put("cover", cover);
		params.put("valid", valid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					String str = obj.toString();
					u = new JSONObject(str).optString("did");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	// 为标准库添加商品
	public void addGoods(String did, String title, String desc, String gids,
			RequestCallBack<String> cb) {
		String url = "/Depot/addGoods";
		RequestParams params = new RequestParams();
		params.put("did", did);
		params.put("title", title);
		params.put("desc", desc);
		params.put("gids", gids);
		client.post(url, params, new MyResponse<String>(context, cb, true, false, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	/**
	 * A missing file is only logged. The request is still posted, just without the icon part.
	 */
	public void updataProductImage(String icon,
			RequestCallBack<PublictyImage> cb) {
		String url = "/Depot/upGoodsImg";
		RequestParams params = new RequestParams();
		try {
			params.put("icon", new File(icon));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		client.post(url, params, new MyResponse<PublictyImage>(context, cb,
				true, true, true) {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public PublictyImage getContent(Object obj) {
				PublictyImage u = null;
				try {
					// Logs the raw reply through the Umeng Log utility before parsing.
					Log.e(TAG, obj.toString());
					u = new Gson().fromJson(obj.toString(), new TypeToken<PublictyImage>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("updataProductImage  ", e.toString());
				}
				return u;
			}
		});

	}

	/**
	 * Handles files the same way as updataProductImage: a missing file is logged and the request
	 * still goes out.
	 */
	public void updataTeamImage(String icon, RequestCallBack<PublictyImage> cb) {
		String url = "/Team/upTeamImg";
		RequestParams params = new RequestParams();
		try {
			params.put("icon", new File(icon));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		client.post(url, params, new MyResponse<PublictyImage>(context, cb,
				true, true, true) {
			@Override
			public PublictyImage getContent(Object obj) {
				PublictyImage u = null;
				try {
					u = new Gson().fromJson(obj.toString(),
							new TypeToken<PublictyImage>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("updataTeamImage  ", e.toString());
				}
				return u;
			}

		});

	}

	public void createTeam(String uid, String name, String slogan, String iids,
			RequestCallBack<TeamCreateResult> cb) {
		String url = "/Team/createTeam";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("name", name);
		params.put("slogan", slogan);
		params.put("iids", iids);

		// Parses the reply into TeamCreateResult. Nothing is cached, and the stored team id is not
		// updated here.
		client.post(url, params, new MyResponse<TeamCreateResult>(context, cb,
				true, true, true) {
			@Override
			public TeamCreateResult getContent(Object obj) {
				TeamCreateResult u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, TeamCreateResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	public void outTeam(String uid, RequestCallBack<String> cb) {
		String url = "/Team/outTeam";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	public void invateOther(String uid, String tid, String cid, String phone,
			RequestCallBack<String> cb) {
		String url = "/Team/invitationTeamUser";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("tid", tid);
		params.put("cid", cid);
		params.put("phone", phone);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	/**
	 * The raw text is cached before parsing. On any failure the cache entry for uid is overwritten
	 * with null instead of keeping the earlier list.
	 */
	public void getTeamList(final String uid, RequestCallBack<TeamList> cb) {
		String url = "/Team/TeamUserList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<TeamList>(context, cb, false, false, true) {
			@Override
			public TeamList getContent(Object obj) {
				TeamList u = null;
				try {
					String str = obj.toString();
					LogOut.e("getTeamList", "  saveCacheStr : " + str);
					saveCacheStr("getTeamList", "getTeamList_" + uid, str);
					u = new Gson().fromJson(str, new TypeToken<TeamList>() {
					}.getType());

				} catch (Exception e) {
					saveCacheStr("getTeamList", "getTeamList_" + uid, null);
					LogOut.e("getTeamList  ", e.toString());
				}
				return u;
			}
		});
	}

	public TeamList getCacheTeamList(final String uid) {
		String cacheStr = getCacheStr("getTeamList", "getTeamList_" + uid);
		TeamList u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<TeamList>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheTeamList  ", e.toString());
		}
		return u;
	}

	public void deleteTeamUser(String uid, String cid,
			RequestCallBack<String> cb) {
		String url = "/Team/expelTeamUser";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("cid", cid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}
		});
	}

	/**
	 * Every response is cached per uid.
	 */
	public void getArticleNum(final String uid, RequestCallBack<ArticleNum> cb) {
		String url = "/Article/getArticleNum";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<ArticleNum>(context, cb, false,
				false, true) {
			@Override
			public ArticleNum getContent(Object obj) {
				ArticleNum u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getArticleNum", "getArticleNum_" + uid, str);

					u = new Gson().fromJson(str, new TypeToken<ArticleNum>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("getArticleNum  ", e.toString());
				}
				return u;
			}
		});
	}

	public ArticleNum getCacheArticleNum(final String uid) {
		String cacheStr = getCacheStr("getArticleNum", "getArticleNum_" + uid);
		ArticleNum u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<ArticleNum>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheArticleNum  ", e.toString());
		}
		return u;
	}

	/**
	 * Caches under a fixed key whatever the uid, which is why getCacheCArticleCategoryList takes
	 * no argument.
	 */
	public void getCArticleCategory(final String uid,
			RequestCallBack<List<Category>> cb) {
		String url = "/Article/getCArticleCategory";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<List<Category>>(context, cb,
				false, false, false) {
			@Override
			public List<Category> getContent(Object obj) {
				List<Category> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getCArticleCategory", "getCArticleCategory", str);
					u = new Gson().fromJson(str,
							new TypeToken<List<Category>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getCArticleCategory  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<Category> getCacheCArticleCategoryList() {
		String cacheStr = getCacheStr("getCArticleCategory", "getCArticleCategory");
		List<Category> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Category>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheCArticleCategoryList  ", e.toString());
		}
		return u;
	}

	/**
	 * The first page is cached under uid and caid, for example "getCArticleList_9_3".
	 */
	public void getCArticleList(final String uid, String caid, final int page,
			RequestCallBack<List<Article>> cb) {
		String url = "/Article/getCArticleList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("caid", caid);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<Article>>(context, cb,
				false, false, false) {
			@Override
			public List<Article> getContent(Object obj) {
				List<Article> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getCArticleList", "getCArticleList_" + uid + "_"
								+ caid, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<Article>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getCArticleList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<Article> getCacheCArticleList(final String uid, String caid) {
		String cacheStr = getCacheStr("getCArticleList", "getCArticleList_" + uid + "_" + caid);
		List<Article> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Article>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheCArticleList  ", e.toString());
		}
		return u;
	}

	/**
	 * Parses the article without writing any cache entry.
	 */
	public void getCArticleDetail(String aid, RequestCallBack<Article> cb) {
		String url = "/Article/getCArticleInfo";
		RequestParams params = new RequestParams();
		params.put("aid", aid);

		client.post(url, params, new MyResponse<Article>(context, cb, false, false, true) {
			@Override
			public Article getContent(Object obj) {
				Article u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, new TypeToken<Article>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("getCArticleList  ", e.toString());
				}
				return u;
			}
		});
	}

	public Article getCacheCArticleDetail(String aid) {
		String cacheStr = getCacheStr("getCArticleDetail", "getCArticleDetail_" + aid);
		Article u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<Article>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheCArticleDetail  ", e.toString());
		}
		return u;
	}

	/**
	 * Only page 0 is cached, under a fixed key.
	 */
	public void getExpertArticleList(final int page, RequestCallBack<List<Article>> cb) {
		String url = "/Article/getExpertArticleList";
		RequestParams params = new RequestParams();

		setPage(page, params);
		client.post(url, params, new MyResponse<List<Article>>(context, cb,
				false, false, false) {
			@Override
			public List<Article> getContent(Object obj) {
				List<Article> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr("getExpertArticleList", "getExpertArticleList", str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<Article>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getExpertArticleList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<Article> getCacheExpertArticleList() {
		String cacheStr = getCacheStr("getExpertArticleList", "getExpertArticleList");
		List<Article> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Article>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheExpertArticleList  ", e.toString());
		}
		return u;
	}

	/**
	 * Every response is cached per uid.
	 */
	public void getJournalList(final String uid, RequestCallBack<List<Magazine>> cb) {
		String url = "/Journal/getJournalList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<List<Magazine>>(context, cb,
				false, false, false) {
			@Override
			public List<Magazine> getContent(Object obj) {
				List<Magazine> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getJournalList", "getJournalList_" + uid, str);
					u = new Gson().fromJson(str,
							new TypeToken<List<Magazine>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getJournalList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<Magazine> getCacheJournalList(String uid) {
		String cacheStr = getCacheStr("getJournalList", "getJournalList_" + uid);
		List<Magazine> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Magazine>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheJournalList  ", e.toString());
		}
		return u;
	}

	/**
	 * Unlike the other paged methods, this one caches every page under the same id key, so the
	 * entry holds whichever page arrived last.
	 */
	public void getJournalArticleList(final String id, int page,
			RequestCallBack<List<Article>> cb) {
		String url = "/Journal/getJournalArticleList";
		RequestParams params = new RequestParams();
		params.put("id", id);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<Article>>(context, cb,
				false, false, false) {
			@Override
			public List<Article> getContent(Object obj) {
				List<Article> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getJournalArticleList", "getJournalArticleList_" + id, str);
					u = new Gson().fromJson(str,
							new TypeToken<List<Article>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getJournalArticleList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<Article> getCacheJournalArticleList(String magazineID) {
		String cacheStr = getCacheStr("getJournalArticleList", "getJournalArticleList_" + magazineID);
		List<Article> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<Article>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheJournalArticleList  ", e.toString());
		}
		return u;
	}

	/**
	 * Every response is cached per jid, and getCacheJournalInfo reads it back by the same id.
	 */
	public void getJournalInfo(final String jid, RequestCallBack<Article> cb) {
		String url = "/Journal/getJournalInfo";
		RequestParams params = new RequestParams();
		params.put("jid", jid);

		client.post(url, params, new MyResponse<Article>(context, cb, false, false, true) {
			@Override
			public Article getContent(Object obj) {
				Article u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getJournalInfo", "getJournalInfo_" + jid, str);
					u = new Gson().fromJson(str, new TypeToken<Article>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("getJournalInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	public Article getCacheJournalInfo(String aid) {
		String cacheStr = getCacheStr("getJournalInfo", "getJournalInfo_" + aid);
		Article u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<Article>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheJournalInfo  ", e.toString());
		}
		return u;
	}

	/**
	 * Every response overwrites one fixed cache entry.
	 */
	public void getHotFont(RequestCallBack<List<SearchTip>> cb) {
		String url = "/Public/getHotFont";
		RequestParams params = new RequestParams();
		client.post(url, params, new MyResponse<List<SearchTip>>(context, cb,
				false, false, false) {
			@Override
			public List<SearchTip> getContent(Object obj) {
				List<SearchTip> u = null;
				try {
					String str = obj.toString();
					saveCacheStr("getHotFont", "getHotFont", str);
					u = new Gson().fromJson(str,
							new TypeToken<List<SearchTip>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getHotFont  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<SearchTip> getCacheHotFont() {
		String cacheStr = getCacheStr("getHotFont", "getHotFont");
		List<SearchTip> u = null;
		try {
			u = new Gson().fromJson(cacheStr, new TypeToken<List<SearchTip>>() {
			}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheHotFont  ", e.toString());
		}
		return u;
	}

	/**
	 * Parses the reply into UserTeamState. Nothing is cached.
	 */
	public void getLeaderState(String uid, RequestCallBack<UserTeamState> cb) {
		String url = "/User/getLeaderState";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<UserTeamState>(context, cb, true,
				true, true) {
			@Override
			public UserTeamState getContent(Object obj) {
				UserTeamState u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, UserTeamState.class);
				} catch (Exception e) {
					LogOut.e("getCoin  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Returns the "coin" field as text: empty when the field is absent, null when the reply is not
	 * valid JSON.
	 */
	public void getCoin(String uid, RequestCallBack<String> cb) {
		String url = "/Pay/getCoin";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params,
				new MyResponse<String>(context, cb, true, true, true) {
					@Override
					public String getContent(Object obj) {
						String u = null;
						try {
							String str = obj.toString();
							u = new JSONObject(str).optString("coin");
						} catch (Exception e) {
							LogOut.e("getCoin  ", e.toString());
						}
						return u;
					}

				});
	}

	public void coinPay(String uid, String aids, RequestCallBack<String> cb) {
		String url = "/Pay/coinPay";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("aids", aids);

		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("getCoin  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Returns the "str" field of the response. optString gives empty text if the field is absent.
	 */
	public void encryptionStr(String type, String id, String uid,
			RequestCallBack<String> cb) {
		String url = "/Public/encryptionStr";
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("id", id);
		params.put("uid", uid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					String str = obj.toString();
					u = new JSONObject(str).optString("str");
				} catch (Exception e) {
					LogOut.e("encryptionStr  ", e.toString());
				}
				return u;
			}
		});
	}

	/**
	 * Parses the reply into QzcodeResult. Nothing is cached.
	 */
	public void decryptStr(String str, RequestCallBack<QzcodeResult> cb) {
		String url = "/Public/decryptStr";
		RequestParams params = new RequestParams();
		params.put("str", str);
		client.post(url, params, new MyResponse<QzcodeResult>(context, cb,
				false, false, true) {
			@Override
			public QzcodeResult getContent(Object obj) {
				QzcodeResult u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, QzcodeResult.class);
				} catch (Exception e) {
					LogOut.e("decryptStr  ", e.toString());
				}
				return u;
			}
		});
	}

	public void shareDeport(String did, RequestCallBack<String> cb) {
		String url = "/ShareTpl/depot";
		RequestParams params = new RequestParams();
		params.put("did", did);
		client.post(url, params,
				new MyResponse<String>(context, cb, true, true, true) {
					@Override
					public String getContent(Object obj) {
						String u = null;
						try {
							u = obj.toString();
						} catch (Exception e) {
							LogOut.e("shareDeport  ", e.toString());
						}
						return u;
					}
				});
	}

	public void bandPayNum(String aids, String num, RequestCallBack<String> cb) {
		String url = "/Public/bandPayNum";
		RequestParams params = new RequestParams();
		params.put("aids", aids);
		params.put("num", num);
		client.post(url, params, new MyResponse<String>(context, cb, false, false, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("bandPayNum  ", e.toString());
				}
				return u;
			}
		});
	}
	
	public void delMessage(String uid, String mid, RequestCallBack<String> cb) {
		String url = "/Message/delMessage";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("mid", mid);
		client.post(url, params, new MyResponse<String>(context, cb, true, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("delMessage  ", e.toString());
				}
				return u;
			}
		});
	}

	public void agreeCheckTeam(String cid, String state,
			RequestCallBack<String> cb) {
		String url = "/Friend/agreeCheckTeam";
		RequestParams params = new RequestParams();
		params.put("cid", cid);
		params.put("state", state);
		client.post(url, params, new MyResponse<String>(context, cb,
				false, true, true) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("agreeCheckTeam  ", e.toString());
				}
				return u;
			}
		});
	}

	// 获取好友申请
	public void clientFriendCheck(final String uid, final int page,
			RequestCallBack<List<FriendAply>> cb) {
		String url = "/Friend/clientFriendCheck";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<FriendAply>>(context, cb,
				false, false, true) {
			@Override
			public List<FriendAply> getContent(Object obj) {
				List<FriendAply> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr(CACHE_App, "clientFriendCheck_" + uid, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<FriendAply>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getCacheclientFriendCheck  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<FriendAply> getCacheclientFriendCheck(final String uid) {
		String cacheStr = getCacheStr(CACHE_App, "clientFriendCheck_" + uid);
		List<FriendAply> u = null;
		try {
			u = new Gson().fromJson(cacheStr,
					new TypeToken<List<FriendAply>>() {
					}.getType());
		} catch (Exception e) {
			LogOut.e("getCacheclientFriendCheck  ", e.toString());
		}
		return u;
	}

	/**
	 * Only page 0 is cached, under one key in CACHE_App.
	 */
	public void getSySMessage(int page, RequestCallBack<List<SysNewsBean>> cb) {
		String url = "/Message/getSySMessage";
		RequestParams params = new RequestParams();
		setPage(page, params);
		client.post(url, params, new MyResponse<List<SysNewsBean>>(context, cb,
				false, false, true) {
			@Override
			public List<SysNewsBean> getContent(Object obj) {
				List<SysNewsBean> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr(CACHE_App, "getSySMessage", str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<SysNewsBean>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getSySMessage  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<SysNewsBean> getCachegetSySMessage() {
		String cacheStr = getCacheStr(CACHE_App, "getSySMessage");
		List<SysNewsBean> u = null;
		try {
			u = new Gson().fromJson(cacheStr,
					new TypeToken<List<SysNewsBean>>() {
					}.getType());
		} catch (Exception e) {
			LogOut.e("getCachegetSySMessage  ", e.toString());
		}
		return u;
	}

	/**
	 * The first page is cached in CACHE_App under uid and type, for example
	 * "getOrderMessList_9_2".
	 */
	public void getOrderMessList(final String uid, final String type, int page,
			RequestCallBack<List<NewsBean>> cb) {
		String url = "/Message/getOrderMessList";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		setPage(page, params);
		client.post(url, params, new MyResponse<List<NewsBean>>(context, cb,
				false, false, true) {
			@Override
			public List<NewsBean> getContent(Object obj) {
				List<NewsBean> u = null;
				try {
					String str = obj.toString();
					if (page == 0) {
						saveCacheStr(CACHE_App, "getOrderMessList_" + uid + "_"
								+ type, str);
					}
					u = new Gson().fromJson(str,
							new TypeToken<List<NewsBean>>() {
							}.getType());
				} catch (Exception e) {
					LogOut.e("getOrderMessList  ", e.toString());
				}
				return u;
			}
		});
	}

	public List<NewsBean> getCachegetOrderMessList(final String uid,
			String type) {
		LogOut.d(" 分享/动态列表的缓存 ", " type : " + type);
		String cacheStr = getCacheStr(CACHE_App, "getOrderMessList_" + uid + "_"
				+ type);
		List<NewsBean> u = null;
		try {
			u = new Gson().fromJson(cacheStr,
					new TypeToken<List<NewsBean>>() {
					}.getType());
		} catch (Exception e) {
			LogOut.e("getCachegetOrderMessList  ", e.toString());
		}
		return u;
	}

	/**
	 * Parses the reply into IndexNews and writes no cache entry.
	 */
	public void getIndexNews(String uid, RequestCallBack<IndexNews> cb) {
		String url = "/Public/index";
		RequestParams params = new RequestParams();
		params.put("uid", uid);

		client.post(url, params, new MyResponse<IndexNews>(context, cb, true,
				true, true) {
			@Override
			public IndexNews getContent(Object obj) {
				IndexNews u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, new TypeToken<IndexNews>() {
					}.getType());
				} catch (Exception e) {
					LogOut.e("getIndexNews  ", e.toString());
				}
				return u;
			}
		});
	}

	public void getMessageInfo(String id, RequestCallBack<SysNewsBean> cb) {
		String url = "/Message/getMessageInfo";
		RequestParams params = new RequestParams();
		params.put("id", id);

		client.post(url, params, new MyResponse<SysNewsBean>(context, cb, true,
				true, true) {
			@Override
			public SysNewsBean getContent(Object obj) {
				SysNewsBean u = null;
				try {
					String str = obj.toString();
					u = new Gson().fromJson(str, new TypeToken<SysNewsBean>() {
					}.getType());

				} catch (Exception e) {
					LogOut.e("getMessageInfo  ", e.toString());
				}
				return u;
			}
		});
	}

	public void saveJournal(String uid, String jids, RequestCallBack<String> cb) {
		String url = "/User/saveJournal";
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("jids", jids);

		client.post(url, params, new MyResponse<String>(context, cb, false, false, false) {
			@Override
			public String getContent(Object obj) {
				String u = null;
				try {
					u = obj.toString();
				} catch (Exception e) {
					LogOut.e("saveJournal  ", e.toString());
				}
				return u;
			}
		});
	}

	public boolean chechValiblePassword(String password) {
		return true;
	}

	// 每页 20 条
	public void setPage(int page, RequestParams params) {
		// page is zero-based and becomes a starting offset: page 2 sends PageStar "40" and
		// PageCount "20". Every paged method except getJournalArticleList caches only page 0, that
		// is, the first 20 items.
		params.put("PageStar", page * 20 + "");
		params.put("PageCount", "20");
	}

	public String getCacheStr(String spName, String key) {
		// Asks LocalDao for null as the default. Gson parses null to null, and TextUtils.isEmpty
		// treats it as empty.
		return localDao.getString(spName, key, null);

	}

	public void saveCacheStr(String spName, String key, String value) {
		// Every cache write in this class goes through here or directly through
		// localDao.saveString, into the same LocalDao.
		localDao.saveString(spName, key, value);

	}
	
	/**
	 * Returns true until saveMask has stored its marker. A read error is logged and gives false.
	 */
	public boolean getCacheNeedMask() {
		boolean needMask = false;
		try {
			String maskStr = localDao.getString("mask", "mask", null);
			needMask = TextUtils.isEmpty(maskStr);
		} catch (Exception e) {
			LogOut.e("getCacheMask  ", e.toString());
		}
		return needMask;
	}
	/**
	 * Any non-empty text works as the marker, because getCacheNeedMask only tests for emptiness.
	 */
	public void saveMask() {
		localDao.saveString("mask", "mask", "hasMack");
	}
}
