/*
 * Runs the agreement and money flows between two users through the real screens. These cover
 * drafting, signing and completing an agreement, then paying or complaining; partner totals;
 * ticking and paying bills; balance top-up, withdrawal and records; shares and their trades; and
 * rating finished agreements. Rows are put straight into the server store, and loginAs switches
 * sides so each screen shows the logged-in user's view. agreement builds an agreement on a new
 * depot, xieyi opens its detail screen and waits for the action button, and step presses that
 * button and checks the close and the new state.
 */
package com.project.agent;

import static com.project.knowledge.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.RequestCallBack;
import com.project.contacts.JobTest;
import com.project.dao.ServerDao;
import com.project.ui.PayCenterActivity;
import com.project.ui.PaySuccessActivity;
import com.project.ui.PubEvaluateActivity;
import com.project.ui.RechargeActivity;
import com.project.ui.RechargeDetailActivity;
import com.project.ui.WebViewActivity;
import com.project.ui.mine.MyAccountActivity;
import com.project.ui.mine.MyAccountDetailActivity;
import com.project.ui.mine.MyDealDetailActivity;
import com.project.ui.mine.MyEvaluateActivity;
import com.project.ui.mine.MyObligationActivity;
import com.project.ui.mine.MyPatenerActivity;
import com.project.ui.mine.MyShareActivity;
import com.project.ui.mine.MyShareActivity1;
import com.project.ui.xieyi.ComplainActivity;
import com.project.ui.xieyi.XieyiDetailActivity;

import apiserver.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The agreement and money jobs, each from its start through the real screens. */
public class AgentJobsTest extends JobTest {

	/** An agreement of b as agent for a's library, already at state, with amounts share 2, reward and enjoy. */
	static Store.Row agreement(Store.Row a, Store.Row b, String state, String reward, String enjoy) {
		// Each call adds a new depot named 库 plus the current depot count, so names differ; the
		// agreement is for 3 units with share 2, and the bill and partner totals checked in these
		// tests match 2 + reward + enjoy.
		Store.Row d = depot(a, "库" + server.store.table("depot").size(), "1");
		return server.store.insert("agreement", "did", d.s("id"), "fid", a.s("id"), "uid", b.s("id"), "num", "3",
				"state", state, "share_sum", "2", "reward_sum", reward, "enjoy_sum", enjoy, "ctime", Store.now(),
				"ptime", Store.now());
	}

	/** Opens the agreement as the user logged in and waits until its right button reads right. */
	static XieyiDetailActivity xieyi(Store.Row a, String right) {
		// The right button's label names the action the logged-in side has in the current state,
		// and waiting for it also waits for the detail to load.
		XieyiDetailActivity x = start(XieyiDetailActivity.class, new Intent().putExtra("id", a.s("id")));
		waitUntil(() -> right.equals(text(x.getWindow().getDecorView(), R.id.btnSure)));
		return x;
	}

	static void step(XieyiDetailActivity x, Store.Row a, String state) {
		// Pressing the action must close with RESULT_OK and leave the agreement row at the given
		// state.
		click(x, R.id.btnSure);
		waitUntil(x::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(x).getResultCode());
		assertEquals(state, a.s("state"));
	}

	/**
	 * Lists are reached in the fragment manager's order, with index 0 and 1 being the two tabs of
	 * these screens.
	 */
	static ListView page(FragmentActivity a, int i) {
		Fragment f = a.getSupportFragmentManager().getFragments().get(i);
		return list(f.getView());
	}

	@Test
	public void agreementEditedSentSignedCompletedThenPaidOrComplained() {
		Store.Row a = user("王总"), b = user("小李");
		friends(a, b);
		Store.Row d = depot(a, "好产品", "1");
		ServerDao asB = loginAs(b);
		// b applies directly through ServerDao to act for 5 units; the returned content is the new
		// agreement's id, and a gets one message of type 3 pointing at it.
		String aid = call((RequestCallBack<String> cb) -> asB.applyProxy(b.s("id"), d.s("id"), "5", cb)).content;
		Store.Row ag = server.store.get("agreement", aid);
		assertEquals(1, server.store.where("message", "to", a.s("id"), "type", 3, "r_id", aid).size());

		loginAs(a);
		XieyiDetailActivity x = xieyi(ag, "确定");
		View v = x.getWindow().getDecorView();
		assertEquals("小李", text(v, R.id.tvNameYifang));
		assertEquals("5", text(v, R.id.tvNumProduct));
		assertEquals("80", text(v, R.id.tvPriceProduct));
		click(x, R.id.btnEdit);
		assertEquals("保存", text(v, R.id.btnEdit));
		assertTrue(v.findViewById(R.id.editPriceJiangli).isEnabled());
		// Each row holds a reward, a tip and the expected toast: an empty reward, an empty tip,
		// then a negative tip, refused in that order.
		String[][] edits = { { "", "1", "奖励金额不能为空" }, { "10", "", "打赏金额不能为空" }, { "10", "-1", "打赏金额不能小于0" } };
		for (String[] e : edits) {
			type(x, R.id.editPriceJiangli, e[0]);
			type(x, R.id.editPriceShang, e[1]);
			click(x, R.id.btnEdit);
			assertEquals(e[2], lastToast());
		}
		// The reward left from the last row is 10, so saving with tip 5 stores reward 10 and enjoy
		// 5.
		type(x, R.id.editPriceShang, "5");
		click(x, R.id.btnEdit);
		waitUntil(() -> "5".equals(ag.s("enjoy_sum")) && "10".equals(ag.s("reward_sum")));
		click(x, R.id.tvContentProxy);
		started(x, WebViewActivity.class);
		// The state goes to 1 when a confirms, 2 when b signs, 3 when a signs and 4 when b
		// completes, which also raises a's Npayment to 1.
		step(x, ag, "1");

		loginAs(b);
		x = xieyi(ag, "签署");
		click(x, R.id.btnEdit);
		// For b the edit button shows layToast, whose call button dials a's phone through a tel:
		// intent.
		assertEquals(View.VISIBLE, x.findViewById(R.id.layToast).getVisibility());
		assertEquals("拨打电话" + a.s("phone"), text(x.getWindow().getDecorView(), R.id.btnPhone));
		click(x, R.id.btnPhone);
		assertEquals("tel:" + a.s("phone"), nextStarted(x).getDataString());
		step(x, ag, "2");
		loginAs(a);
		step(xieyi(ag, "签署"), ag, "3");
		loginAs(b);
		step(xieyi(ag, "完成"), ag, "4");
		assertEquals("1", a.s("Npayment"));

		loginAs(a);
		x = xieyi(ag, "支付");
		// In state 4 a pays: after the confirm dialog the bills screen opens with this agreement's
		// id, while b instead complains.
		click(x, R.id.btnSure);
		confirm();
		assertEquals(aid, started(x, MyObligationActivity.class).getStringExtra("aid"));
		loginAs(b);
		x = xieyi(ag, "投诉");
		click(x, R.id.btnSure);
		ComplainActivity complain = open(x, ComplainActivity.class);
		type(complain, R.id.edit, "质量不好");
		click(complain, R.id.btnCommic);
		// The shorter complaint is refused, and the longer one is saved with the agreement's id.
		assertEquals("输入有误，请重新输入", lastToast());
		type(complain, R.id.edit, "产品质量不好，客户退货");
		click(complain, R.id.btnCommic);
		waitUntil(complain::isFinishing);
		assertEquals(aid, server.store.first("complaint", "uid", b.s("id")).s("aid"));
	}

	@Test
	public void partnersShowSpendingAndIncomeAndRefreshAfterAChange() {
		Store.Row a = user("王总"), b = user("小李");
		// A finished agreement with 2 + 10 + 5.5, and an open one at state 1.
		agreement(a, b, "5", "10", "5.5");
		Store.Row open = agreement(a, b, "1", "3", "0");
		loginAs(a);
		MyPatenerActivity partners = start(MyPatenerActivity.class, null);
		ListView spending = page(partners, 0);
		waitUntil(() -> count(spending) == 2);
		TextView sum = (TextView) spending.getAdapter().getView(spending.getHeaderViewsCount() - 1, null, spending);
		// The summary sits in the last header row; 17.5 is the finished agreement's 2 + 10 + 5.5.
		assertEquals("支出  17.5", sum.getText().toString());
		assertEquals("乙方  小李", text(row(spending, 1), R.id.tvName));
		assertEquals("待乙方签署", text(row(spending, 1), R.id.tvState));
		click(row(spending, 1));
		Intent toXieyi = started(partners, XieyiDetailActivity.class);
		assertEquals(open.s("id"), toXieyi.getStringExtra("id"));
		// Changing the state in the store and then returning RESULT_OK makes the list reload and
		// show the new state text.
		open.put("state", "2");
		shadowOf(partners).receiveResult(toXieyi, Activity.RESULT_OK, null);
		waitUntil(() -> "待甲方签署".equals(text(row(spending, 1), R.id.tvState)));

		loginAs(b);
		partners = start(MyPatenerActivity.class, null);
		ListView income = page(partners, 1);
		waitUntil(() -> count(income) == 2);
		sum = (TextView) income.getAdapter().getView(income.getHeaderViewsCount() - 1, null, income);
		// b sees the same amount as income.
		assertEquals("收入  17.5", sum.getText().toString());
	}

	@Test
	public void billsTickedTotalledThenPaidFromCoins() {
		Store.Row a = user("王总"), b = user("小李");
		// Two unpaid bills at state 4 total 2 + 3 + 5 = 10 and 2 + 3 + 15 = 20, against a balance
		// of 25.
		Store.Row first = agreement(a, b, "4", "3", "5"), second = agreement(a, b, "4", "3", "15");
		a.put("coin", "25");
		loginAs(a);
		MyObligationActivity bills = start(MyObligationActivity.class, new Intent().putExtra("aid", first.s("id")));
		ListView lv = list(bills.getWindow().getDecorView());
		// The aid extra preselects the first bill, so the total starts at 10.
		waitUntil(() -> count(lv) == 2 && "合计 10".equals(text(bills.getWindow().getDecorView(), R.id.tvTotal)));
		View expanded = row(lv, 0);
		click(expanded.findViewById(R.id.tvShowAll));
		assertEquals(View.VISIBLE, expanded.findViewById(R.id.layMore).getVisibility());
		// Passing the expanded view back as convertView for position 1 must give a collapsed row,
		// so expansion does not travel with a reused view.
		assertEquals(View.GONE, adapter(lv).getView(1, expanded, lv).findViewById(R.id.layMore).getVisibility());
		// After select all, this first commit starts nothing; the total becomes 10 + 20 = 30, and
		// the next commit opens the pay center with price 30.
		bills.findViewById(R.id.cbSelectAll).performClick();
		bills.findViewById(R.id.btnCommic).performClick();
		assertNull(nextStarted(bills));
		waitUntil(() -> "合计 30".equals(text(bills.getWindow().getDecorView(), R.id.tvTotal)));
		click(bills, R.id.btnCommic);
		Intent toPay = started(bills, PayCenterActivity.class);
		assertEquals("30", toPay.getStringExtra("price"));

		PayCenterActivity pay = start(PayCenterActivity.class, toPay);
		// Paying with the default method closes the screen and gives the first bill a pay number,
		// while its state stays 4.
		assertEquals("支付宝支付", text(pay.getWindow().getDecorView(), R.id.tvPayType));
		click(pay, R.id.btnCommic);
		waitUntil(pay::isFinishing);
		assertTrue(!first.s("pay_num").isEmpty() && "4".equals(first.s("state")));
		// Choices and refusals pair by index: the second method is not yet open, and the balance
		// of 25 is short of 30.
		int[] choices = { R.id.tvWeixin, R.id.tvYue };
		String[] refusals = { "微信支付暂未开通", "余额不足" };
		for (int i = 0; i < 2; i++) {
			pay = start(PayCenterActivity.class, toPay);
			click(pay, R.id.tvSelectAccount);
			click(pay, choices[i]);
			click(pay, R.id.tvOk);
			click(pay, R.id.btnCommic);
			String refusal = refusals[i];
			waitUntil(() -> refusal.equals(lastToast()));
		}
		// With a balance of 100, the balance payment on the last pay screen goes through: a keeps
		// 100 − 30 = 70, b gets 30 and the second bill reaches state 5.
		a.put("coin", "100");
		click(pay, R.id.btnCommic);
		waitUntil(pay::isFinishing);
		assertEquals("70", a.s("coin"));
		assertEquals("30", b.s("coin"));
		assertEquals("5", second.s("state"));
		// Even a cancelled result reloads the bills, now none; the empty total has two spaces
		// where 合计 10 had one.
		shadowOf(bills).receiveResult(toPay, Activity.RESULT_CANCELED, null);
		waitUntil(() -> count(lv) == 0);
		assertEquals("合计  0", text(bills.getWindow().getDecorView(), R.id.tvTotal));

		List<Store.Row> unpaid = new ArrayList<Store.Row>();
		// 21 bills of 10 each: the first page holds 20 and pulling up loads the 21st. Only the
		// preselected bill is counted, so the price is 10, and once that bill is paid the reload
		// shows 20 again.
		for (int i = 0; i < 21; i++) {
			unpaid.add(agreement(a, b, "4", "3", "5"));
		}
		MyObligationActivity more = start(MyObligationActivity.class, new Intent().putExtra("aid", unpaid.get(0).s("id")));
		ListView rows = list(more.getWindow().getDecorView());
		waitUntil(() -> count(rows) == 20);
		pullUp((PullToRefreshListView) more.findViewById(R.id.listview_refresh));
		waitUntil(() -> count(rows) == 21);
		settle();
		click(more, R.id.btnCommic);
		Intent payMore = started(more, PayCenterActivity.class);
		assertEquals("10", payMore.getStringExtra("price"));
		unpaid.get(0).put("state", "5");
		shadowOf(more).receiveResult(payMore, Activity.RESULT_OK, null);
		waitUntil(() -> count(rows) == 20);
	}

	@Test
	public void accountBalanceRechargeWithdrawAndDetails() {
		Store.Row me = user("我");
		// A balance of 12.5 and one income record of 2.
		me.put("coin", "12.5");
		server.store.insert("pay_log", "uid", me.s("id"), "sum", "2", "type", "1", "state", "1", "ctime", Store.now());
		loginAs(me);
		MyAccountActivity account = start(MyAccountActivity.class, null);
		waitUntil(() -> "12.5".equals(text(account.getWindow().getDecorView(), R.id.tvMoney)));
		click(account, R.id.tvrecharge);
		RechargeActivity recharge = open(account, RechargeActivity.class);
		click(recharge, R.id.btnCommic);
		assertEquals("金额不能为空", lastToast());
		type(recharge, R.id.editOther, "10");
		click(recharge, R.id.btnCommic);
		Intent toPay = started(recharge, PayCenterActivity.class);
		// The top-up hands the pay center type 1 and the amount typed.
		assertEquals(1, toPay.getIntExtra("type", 0));
		assertEquals("10", toPay.getStringExtra("price"));

		click(account, R.id.layTixian);
		// The withdrawal entry opens the same screen, which then needs an account; 100 is over the
		// balance, and 5 leaves 12.5 − 5 = 7.5.
		RechargeActivity cash = open(account, RechargeActivity.class);
		type(cash, R.id.editOther, "5");
		click(cash, R.id.btnCommic);
		assertEquals("账户不能为空", lastToast());
		type(cash, R.id.editAccount, "me@alipay.example");
		type(cash, R.id.editOther, "100");
		click(cash, R.id.btnCommic);
		waitUntil(() -> "余额不足".equals(lastToast()));
		type(cash, R.id.editOther, "5");
		click(cash, R.id.btnCommic);
		waitUntil(cash::isFinishing);
		assertEquals("7.5", me.s("coin"));

		click(account, R.id.layDetail);
		MyAccountDetailActivity detail = open(account, MyAccountDetailActivity.class);
		ListView incomes = (ListView) detail.findViewById(R.id.listView);
		// The detail lists the single income record, with a total of 2 and the row +2.
		waitUntil(() -> count(incomes) == 1);
		assertEquals("2", text(detail.getWindow().getDecorView(), R.id.tvMoney));
		assertEquals("+2", text(row(incomes, 0), R.id.tv_content));
		// The right action-bar text opens the withdrawal records, whose first tab shows the 5
		// taken out.
		account.findViewById(R.id.action_bar_right_btn_text).performClick();
		RechargeDetailActivity records = open(account, RechargeDetailActivity.class);
		ListView cashed = page(records, 0);
		waitUntil(() -> count(cashed) == 1);
		assertEquals("5", text(row(cashed, 0), R.id.tv_content));
	}

	@Test
	public void sharesJoinedAndLaunchedOpenTheirTrades() {
		Store.Row a = user("王总"), b = user("小李");
		Store.Row traded = agreement(a, b, "5", "10", "0");
		Store.Row quiet = depot(a, "冷门库", "1");
		// traded has a finished agreement and quiet has none; a shares both depots with b.
		server.store.insert("share", "uid", a.s("id"), "to", b.s("id"), "did", traded.s("did"));
		server.store.insert("share", "uid", a.s("id"), "to", b.s("id"), "did", quiet.s("id"));
		loginAs(b);
		MyShareActivity shares = start(MyShareActivity.class, null);
		ListView joined = page(shares, 0);
		waitUntil(() -> count(joined) == 2);
		// b has launched no shares.
		assertEquals(0, count(page(shares, 1)));
		click(row(joined, 0));
		// The traded depot's trades list b's agreement with reward 10; the quiet depot shows the
		// empty message.
		MyDealDetailActivity trades = open(shares, MyDealDetailActivity.class);
		ListView lv = list(trades.getWindow().getDecorView());
		waitUntil(() -> count(lv) == 1);
		assertEquals("小李", text(row(lv, 0), R.id.tvYifang));
		assertEquals("10", text(row(lv, 0), R.id.tvJiangli));
		click(row(joined, 1));
		MyDealDetailActivity none = open(shares, MyDealDetailActivity.class);
		settle();
		assertEquals(0, count(list(none.getWindow().getDecorView())));
		assertEquals(View.VISIBLE, none.findViewById(R.id.layoutEmpty).getVisibility());
		assertEquals("暂无交易记录", text(none.getWindow().getDecorView(), R.id.tvEmptyMsg));

		loginAs(a);
		ListView launched = page(start(MyShareActivity.class, null), 1);
		waitUntil(() -> count(launched) == 2);

		// Twenty more shares give b 22: after create the list holds 2, after resume a first page
		// of 20, and pausing and resuming reloads 20 rather than adding to it.
		for (int i = 0; i < 20; i++) {
			server.store.insert("share", "uid", a.s("id"), "to", b.s("id"), "did", quiet.s("id"));
		}
		loginAs(b);
		ActivityController<MyShareActivity1> c = Robolectric.buildActivity(MyShareActivity1.class).create();
		ListView mine = list(c.get().getWindow().getDecorView());
		assertEquals(2, count(mine));
		c.start().resume();
		settle();
		assertEquals(20, count(mine));
		c.pause().resume();
		settle();
		assertEquals(20, count(mine));
	}

	@Test
	public void pendingCommentRatedThenMovesToRatedTab() {
		Store.Row a = user("王总"), b = user("小李");
		// A finished agreement waits for b's comment.
		Store.Row done = agreement(a, b, "5", "10", "0");
		loginAs(b);
		ActivityController<MyEvaluateActivity> c = Robolectric.buildActivity(MyEvaluateActivity.class).setup();
		ListView pending = page(c.get(), 0), rated = page(c.get(), 1);
		waitUntil(() -> count(pending) == 1);
		assertEquals(0, count(rated));
		assertEquals("王总", text(row(pending, 0), R.id.tvNameYifang));
		click(row(pending, 0));
		PubEvaluateActivity rate = open(c.get(), PubEvaluateActivity.class);
		// An empty comment is refused; rating 4 with text is saved as star 4, and after pause and
		// resume the item moves to the rated tab.
		click(rate, R.id.btnCommic);
		assertEquals("评论不能为空，请重新输入", lastToast());
		((RatingBar) rate.findViewById(R.id.ratingBarComment)).setRating(4);
		type(rate, R.id.editComment, "合作愉快");
		click(rate, R.id.btnCommic);
		waitUntil(rate::isFinishing);
		assertEquals("评论成功", lastToast());
		assertEquals("4", server.store.first("comment", "aid", done.s("id")).s("star"));
		c.pause().resume();
		waitUntil(() -> count(pending) == 0 && count(rated) == 1);
		assertEquals(4f, ((RatingBar) row(rated, 0).findViewById(R.id.ratingBarComment)).getRating(), 0);

		// 21 more finished agreements: the pending tab shows a page of 20, and a resume reloads 20
		// rather than appending.
		for (int i = 0; i < 21; i++) {
			agreement(a, b, "5", "10", "0");
		}
		c = Robolectric.buildActivity(MyEvaluateActivity.class).setup();
		ListView twenty = page(c.get(), 0);
		settle();
		assertEquals(20, count(twenty));
		c.pause().resume();
		settle();
		assertEquals(20, count(twenty));
	}

	@Test
	@Config(shadows = PaidAlipay.class)
	public void alipayPaidBillAndRechargeOpenPaySuccess() {
		// Under this test's shadow config, the default payment succeeds, returns RESULT_OK and
		// opens PaySuccessActivity.
		Store.Row a = user("王总"), bill = agreement(a, user("小李"), "4", "3", "5");
		loginAs(a);
		// Type 2 carries a message, a price and the bill ids; the success screen shows the bill's
		// pay number and the message as the pay type.
		PayCenterActivity pay = start(PayCenterActivity.class, new Intent().putExtra("type", 2).putExtra("msg", "订单支付")
				.putExtra("price", "10").putExtra("aids", bill.s("id")));
		click(pay, R.id.btnCommic);
		waitUntil(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		PaySuccessActivity success = open(pay, PaySuccessActivity.class);
		assertEquals("订单号：" + bill.s("pay_num"), text(success.getWindow().getDecorView(), R.id.tvTradeNo));
		assertEquals("订单支付", text(success.getWindow().getDecorView(), R.id.tvPayType));

		// A top-up of type 1 reaches the same success screen labelled as a recharge, and handing
		// the pay result back closes the top-up screen.
		RechargeActivity recharge = start(RechargeActivity.class, new Intent().putExtra("type", 1));
		type(recharge, R.id.editOther, "10");
		click(recharge, R.id.btnCommic);
		Intent toPay = started(recharge, PayCenterActivity.class);
		pay = start(PayCenterActivity.class, toPay);
		click(pay, R.id.btnCommic);
		assertEquals("账户充值", text(open(pay, PaySuccessActivity.class).getWindow().getDecorView(), R.id.tvPayType));
		shadowOf(recharge).receiveResult(toPay, shadowOf(pay).getResultCode(), null);
		assertTrue(recharge.isFinishing());
	}
}
