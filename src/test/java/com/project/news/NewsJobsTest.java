/*
 * Drives the main screen, the news tab, a system notice and both location services from end to
 * end. Each test seeds users, shares and recommendations, logs in, starts activities, and then
 * checks views, started intents, toasts and saved values. It waits with waitUntil for anything
 * loaded in the background. The class-level @Config installs the Places shadow in every test, so
 * every reverse geocode yields one fixed address whatever the coordinates.
 */
package com.project.news;

import static com.project.knowledge.Screens.hold;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.CaptureActivity;
import com.project.contacts.JobTest;
import com.project.dao.ServerDao;
import com.project.fragment.HomeNewsFragment1;
import com.project.service.LocationService;
import com.project.service.MapLocaionService;
import com.project.ui.IndexActivity;
import com.project.ui.LoginActivity;
import com.project.ui.WebViewActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.news.MessageListActivity;
import com.project.ui.news.SysNewListActivity;
import com.project.ui.news.SystemNewsDetailActivity;
import com.project.ui.product.ProductLibDetailActivity;
import com.project.util.ListenerManager;
import com.project.util.XmlUtil;

import apiserver.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;

/** The main screen, the news tab, a system notice and the location services. */
@Config(shadows = NewsJobsTest.Places.class)
public class NewsJobsTest extends JobTest {

	/** The system's geocoder: every place lies in 上海 浦东新区. */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Reports a geocoder as available under Robolectric.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Ignores lat, lon and max and always returns one address. The city and district that
		 * mainScreenTabsLocationAndBack expects after its fix therefore come from here, not from
		 * the coordinates.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("上海市");
			a.setSubLocality("浦东新区");
			return Collections.singletonList(a);
		}
	}

	/**
	 * Looks up id under the fragment's root view. The fragment's view must already exist, or
	 * getView() returns null and the lookup throws.
	 */
	static View view(HomeNewsFragment1 news, int id) {
		return news.getView().findViewById(id);
	}

	@Test
	public void mainScreenTabsLocationAndBack() {
		// With nobody logged in, the main screen sends the user to LoginActivity and finishes
		// itself.
		IndexActivity none = start(IndexActivity.class, null);
		started(none, LoginActivity.class);
		assertTrue(none.isFinishing());

		// The jids value "1" seeds one selected magazine. The wait below also needs the server row
		// to gain a jpush_id before the magazine list is read.
		Store.Row me = user("我").set("jids", "1");
		ServerDao dao = loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		waitUntil(() -> me.containsKey("jpush_id") && dao.getUserSelectedMagazines() != null);
		assertEquals("1", dao.getUserSelectedMagazines().get(0).id);

		ViewPager pager = (ViewPager) index.findViewById(R.id.viewpager);
		RadioGroup tabs = (RadioGroup) index.findViewById(R.id.radioGroup);
		// The tabs and the pager stay in step both ways: clicking radioBtn3 shows page 3, and
		// paging to 1 checks radioBtn1.
		click(index, R.id.radioBtn3);
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(R.id.radioBtn1, tabs.getCheckedRadioButtonId());

		// After the fix (121.5, 31.2), the city and district come from the geocoder shadow. lon is
		// saved locally as the string "121.5", and the user's server row gets lat "31.2".
		fix(121.5, 31.2);
		assertEquals("上海市", dao.getLocationCity());
		assertEquals("浦东新区", dao.getLocationDis());
		assertEquals("121.5", dao.getLon());
		waitUntil(() -> "31.2".equals(me.s("lat")));

		// The same back event is sent twice. The first only shows the exit toast and keeps the
		// screen open; the second finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(index.isFinishing());
		index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(index.isFinishing());
	}

	@Test
	public void newsTabOpensNoticesSharesDynamicsAndNews() {
		// wang owns the library. He shares it to me by phone, then recommends li to me, so me ends
		// up with one share message and one dynamic.
		Store.Row me = user("我"), wang = user("王五"), li = user("李四");
		Store.Row lib = depot(wang, "净水器", "1");
		ServerDao dao = loginAs(wang);
		JobTest.<String> call(cb -> dao.shareProductLib(wang.s("id"), "0", me.s("phone"), lib.s("id"), cb));
		JobTest.<String> call(cb -> dao.recommenFriend(wang.s("id"), me.s("id"), li.s("id"), cb));
		loginAs(me);
		IndexActivity index = start(IndexActivity.class, null);
		HomeNewsFragment1 news = fragment(index, HomeNewsFragment1.class);
		// Waiting for layShare covers the message load; layDongtai is expected to be visible by
		// then too.
		waitUntil(() -> view(news, R.id.layShare).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view(news, R.id.layDongtai).getVisibility());
		// The badge counts the three system notices the server holds. The three headline titles
		// come from the same overview load.
		assertEquals("3", ((TextView) view(news, R.id.pointSystem)).getText().toString());
		assertEquals("产品库的分享金和奖励金", ((TextView) view(news, R.id.tvNewsYeneitoutiao)).getText().toString());
		assertEquals("人脉不是名片的数量", ((TextView) view(news, R.id.tvNewsMeiriremen)).getText().toString());
		assertEquals("车间里的精益改善", ((TextView) view(news, R.id.tvNewsMeirizazhi)).getText().toString());

		click(view(news, R.id.layYeneitoutiao));
		// Each headline opens a WebView whose url ends with its type and article id: type=2 for
		// the first headline and type=4 for the third, both with aid=3.
		assertTrue(started(index, WebViewActivity.class).getStringExtra("url").endsWith("type=2&aid=3"));
		click(view(news, R.id.layMeirizazhi));
		assertTrue(started(index, WebViewActivity.class).getStringExtra("url").endsWith("type=4&aid=3"));
		click(view(news, R.id.action_bar_right_btn));
		started(index, CaptureActivity.class);

		click(view(news, R.id.laySystem));
		SysNewListActivity notices = open(index, SysNewListActivity.class);
		// Opening the notices hides the badge on the news tab straight away.
		assertEquals(View.GONE, view(news, R.id.pointSystem).getVisibility());
		ListView lv = (ListView) notices.findViewById(R.id.listView);
		// The notice list holds the same three notices the badge counted. Row 0 opens a type=1
		// url.
		waitUntil(() -> count(lv) == 3);
		click(row(lv, 0));
		assertTrue(started(notices, WebViewActivity.class).getStringExtra("url").endsWith("type=1&aid=3"));
		click(notices, R.id.layActive);
		assertEquals("新手指导手册", started(notices, WebViewActivity.class).getStringExtra("title"));

		click(view(news, R.id.layShare));
		MessageListActivity shares = open(index, MessageListActivity.class);
		ListView sl = list(shares.getWindow().getDecorView());
		waitUntil(() -> count(sl) == 1);
		assertEquals("分享资讯", ((TextView) shares.findViewById(R.id.action_bar_title)).getText().toString());
		click(row(sl, 0));
		assertEquals(lib.s("id"), started(shares, ProductLibDetailActivity.class).getStringExtra("id"));
		// A long press and then the dialog's confirm delete the share message. It leaves both the
		// list and the server's type 1 messages for me.
		hold(row(sl, 0));
		confirm();
		waitUntil(() -> count(sl) == 0);
		assertNull(nextStarted(shares)); // the long press opens nothing
		assertTrue(server.store.where("message", "to", me.s("id"), "type", "1").isEmpty());

		click(view(news, R.id.layDongtai));
		MessageListActivity dynamics = open(index, MessageListActivity.class);
		ListView dl = list(dynamics.getWindow().getDecorView());
		waitUntil(() -> count(dl) == 1);
		// The only dynamic is li's recommendation; tapping it opens li's user centre, passing li's
		// id as cid.
		click(row(dl, 0));
		assertEquals(li.s("id"), started(dynamics, UserCenterActivity.class).getStringExtra("cid"));
	}

	@Test
	public void systemNoticeByItsId() {
		loginAs(user("我"));
		Activity app = start(Activity.class, null);
		// Opens notice "2" by id, with the action bar title given by the caller.
		SystemNewsDetailActivity.startActivity(app, "2", "系统公告");
		SystemNewsDetailActivity detail = open(app, SystemNewsDetailActivity.class);
		TextView title = (TextView) detail.findViewById(R.id.tvArticleTitle);
		// The title is filled in only when the load returns, so the test waits for any text before
		// comparing.
		waitUntil(() -> title.length() > 0);
		assertEquals("产品库功能上线", title.getText().toString());
		assertEquals("系统公告", ((TextView) detail.findViewById(R.id.action_bar_title)).getText().toString());
		// The expected date is formatted from the same instant with the same pattern and the
		// default time zone, so the check holds in any zone.
		assertTrue(((TextView) detail.findViewById(R.id.tvDate)).getText().toString()
				.equals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1422748800000L))));
		assertTrue(((TextView) detail.findViewById(R.id.tvContent)).getText().toString().contains("产品库功能已上线。"));
	}

	@Test
	public void locationServicesSaveSendAndTell() {
		Store.Row me = user("我");
		ServerDao dao = loginAs(me);
		// LocationService both stores the fix locally (lon "116.4") and sends it to the server
		// (lat "39.9" on me's row).
		ServiceController<LocationService> loc = Robolectric.buildService(LocationService.class).create();
		fix(116.4, 39.9);
		waitUntil(() -> "39.9".equals(me.s("lat")));
		assertEquals("116.4", dao.getLon());
		loc.destroy();

		List<Object[]> told = new ArrayList<Object[]>();
		// Keeps the param array of every value event. Its first element is compared with the
		// latitude below.
		ListenerManager.getInstance().addListenerValueInfo((what, param) -> told.add(param));
		ServiceController<MapLocaionService> map = Robolectric.buildService(MapLocaionService.class).create()
				.startCommand(0, 1);
		settle(); // the system's last fix comes at once; later ones are not told
		fix(113.3, 23.1);
		Context app = RuntimeEnvironment.getApplication();
		// The later fix (113.3, 23.1) changes neither the stored lat and lon nor the number of
		// events. Only the 39.9 fix is stored and reported, and only once.
		assertEquals("39.9", XmlUtil.getFromXml(app, "lat", ""));
		assertEquals("116.4", XmlUtil.getFromXml(app, "lon", ""));
		assertEquals(1, told.size());
		assertEquals(39.9, (Double) told.get(0)[0], 0);
		map.destroy();
	}
}
