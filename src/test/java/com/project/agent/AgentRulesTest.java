package com.project.agent;

import static org.junit.Assert.assertEquals;

import com.heiyue.net.RequestCallBack;
import com.project.bean.OrderTotal;
import com.project.bean.ProxyDetail;
import com.project.contacts.JobTest;
import com.project.dao.ServerDao;

import apiserver.Store;

import java.util.function.Consumer;

import org.junit.Test;

/** Issue 10: the rules the agreement and money jobs rest on. */
public class AgentRulesTest extends JobTest {

	static String code(Consumer<RequestCallBack<String>> request) {
		return call(request).netMsg.error_code;
	}

	@Test
	public void agreementStepsOnlyByTheRightPartyInTheRightState() {
		Store.Row a = user("王总"), b = user("小李"), stranger = user("路人");
		friends(a, b);
		Store.Row d = depot(a, "好产品", "1");
		ServerDao dao = loginAs(b);
		String did = d.s("id"), ia = a.s("id"), ib = b.s("id");
		assertEquals("80", code(cb -> dao.applyProxy(ia, did, "5", cb)));
		assertEquals("80", code(cb -> dao.applyProxy(stranger.s("id"), did, "5", cb)));
		assertEquals("80", code(cb -> dao.applyProxy(ib, did, "0", cb)));
		String aid = call((RequestCallBack<String> cb) -> dao.applyProxy(ib, did, "5", cb)).content;
		assertEquals("84", call((RequestCallBack<ProxyDetail> cb) -> dao.getProxyDetail(aid, stranger.s("id"), cb))
				.netMsg.error_code);
		String[][] steps = { { "84", code(cb -> dao.editProxyDetail(aid, ib, "1", "1", cb)) },
				{ "86", code(cb -> dao.editProxyDetail(aid, ia, "1", "-1", cb)) },
				{ "85", code(cb -> dao.signProxy(aid, ia, cb)) }, { "84", code(cb -> dao.completeProxy(aid, ia, cb)) },
				{ "0", code(cb -> dao.sendProxyToYifang(aid, cb)) }, { "85", code(cb -> dao.signProxy(aid, ia, cb)) },
				{ "0", code(cb -> dao.signProxy(aid, ib, cb)) }, { "84", code(cb -> dao.signProxy(aid, ib, cb)) },
				{ "85", code(cb -> dao.editProxyDetail(aid, ia, "1", "1", cb)) },
				{ "0", code(cb -> dao.signProxy(aid, ia, cb)) }, { "85", code(cb -> dao.complaintJiafang(aid, ib, "投诉内容八个字以上", cb)) },
				{ "0", code(cb -> dao.completeProxy(aid, ib, cb)) }, { "87", code(cb -> dao.complaintJiafang(aid, ib, "太短了", cb)) },
				{ "85", code(cb -> dao.sendProxyToYifang(aid, cb)) } };
		for (String[] s : steps) {
			assertEquals(s[0], s[1]);
		}
		assertEquals("4", server.store.get("agreement", aid).s("state"));
		assertEquals(5, server.store.where("message", "type", 3, "r_id", aid).size());
	}

	@Test
	public void billsCountOnlyOwnUnpaidAndCoinsMustCover() {
		Store.Row a = user("王总"), b = user("小李");
		Store.Row mine = AgentJobsTest.agreement(a, b, "4", "3", "5"), signed = AgentJobsTest.agreement(a, b, "3", "3", "5");
		Store.Row others = AgentJobsTest.agreement(b, a, "4", "3", "5");
		ServerDao dao = loginAs(a);
		String ia = a.s("id"), all = mine.s("id") + "," + signed.s("id") + "," + others.s("id");
		assertEquals("10", call((RequestCallBack<OrderTotal> cb) -> dao.calculationSum(ia, all, cb)).content.all);
		assertEquals("89", code(cb -> dao.coinPay(ia, "", cb)));
		assertEquals("84", code(cb -> dao.coinPay(ia, others.s("id"), cb)));
		assertEquals("85", code(cb -> dao.coinPay(ia, signed.s("id"), cb)));
		assertEquals("88", code(cb -> dao.coinPay(ia, mine.s("id"), cb)));
		a.put("coin", "10");
		assertEquals("0", code(cb -> dao.coinPay(ia, mine.s("id"), cb)));
		assertEquals("85", code(cb -> dao.coinPay(ia, mine.s("id"), cb)));
		assertEquals("0", a.s("coin"));
		assertEquals("86", code(cb -> dao.addCash(b.s("id"), "-1", "1", "x", cb)));
		assertEquals("89", code(cb -> dao.addCash(b.s("id"), "1", "1", "", cb)));
		assertEquals("0", code(cb -> dao.addCash(b.s("id"), "10", "2", "x", cb)));
		assertEquals("0", b.s("coin"));
	}

	@Test
	public void commentsOnlyOnFinishedOwnAgreementsAndOnce() {
		Store.Row a = user("王总"), b = user("小李"), stranger = user("路人");
		Store.Row done = AgentJobsTest.agreement(a, b, "5", "3", "0"), open = AgentJobsTest.agreement(a, b, "4", "3", "0");
		ServerDao dao = loginAs(a);
		assertEquals("84", code(cb -> dao.addComment(a.s("id"), open.s("id"), "5", "好", cb)));
		assertEquals("84", code(cb -> dao.addComment(stranger.s("id"), done.s("id"), "5", "好", cb)));
		assertEquals("87", code(cb -> dao.addComment(a.s("id"), done.s("id"), "5", " ", cb)));
		assertEquals("0", code(cb -> dao.addComment(a.s("id"), done.s("id"), "5", "好", cb)));
		assertEquals("87", code(cb -> dao.addComment(a.s("id"), done.s("id"), "4", "再评", cb)));
		assertEquals("0", code(cb -> dao.addComment(b.s("id"), done.s("id"), "4", "好", cb)));
	}
}
