/*
 * Checks the card screens' refusals: a card opened without a cid or with an unknown one only
 * toasts, and the first fill-in, type 1, can be skipped but is refused with an empty name.
 */
package com.project.card;

import static com.project.account.AccountJobsTest.click;
import static com.project.card.CardJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dabazhuayu.bayu.R;
import com.project.test.ServerTest;
import com.project.ui.mine.MyCardActivity;
import com.project.ui.mine.UserCenterActivity;

import apiserver.Store;

import org.junit.Test;

/** The refusals and branches the card jobs rest on. */
public class CardRulesTest extends ServerTest {

	@Test
	public void cardNeedsAKnownId() {
		loginAs(newUser("13600000001", "secret1"));
		// With no intent the failure toast appears at once, before any request.
		start(UserCenterActivity.class, null);
		assertEquals("数据获取失败", lastToast());
		// An unknown id goes to the server, so the not-found toast is awaited.
		start(UserCenterActivity.class, new Intent().putExtra("cid", "999999"));
		waitUntil(() -> "用户不存在".equals(lastToast()));
	}

	@Test
	public void firstFillInCanBeSkippedAndANamelessCardIsRefused() {
		Store.Row u = newUser("13600000002", "secret2");
		loginAs(u);
		// type 1 shows skip in place of edit, with Save visible and fields enabled from the start.
		MyCardActivity card = start(MyCardActivity.class,
				new Intent().putExtra("uid", u.s("id")).putExtra("type", 1));
		assertEquals("跳过", text(card, R.id.action_bar_right_btn_text));
		assertEquals(View.VISIBLE, card.findViewById(R.id.btnSave).getVisibility());
		assertTrue(card.findViewById(R.id.editName).isEnabled());
		click(card, R.id.action_bar_right_btn_text);
		assertTrue(card.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());

		card = start(MyCardActivity.class, new Intent().putExtra("uid", u.s("id")).putExtra("type", 1));
		settle();
		// An empty name is refused with a toast; the result stays cancelled and bcard in the store
		// stays 1.
		type(card, R.id.editName, "");
		click(card, R.id.btnSave);
		waitUntil(() -> "请填写姓名".equals(lastToast()));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());
		assertEquals("1", u.s("bcard"));
	}
}
