/*
 * Drives the product library add screen and the share screen under Robolectric against the API
 * server from ServerTest, and checks that each refused input shows its toast and writes nothing to
 * the store. The add test fills one form and fixes one cause at a time, so each click shows the
 * next check in the order the test expects: incomplete form, no product, upload in progress, no
 * industry, then price. It ends by checking that one library row and one goods row exist. The
 * share test tries a malformed number, an unregistered one and the user's own, and then checks
 * that no share row exists.
 */
package com.project.product;

import static com.project.product.ProductJobsTest.addPhotos;
import static com.project.product.ProductJobsTest.count;
import static com.project.product.ProductJobsTest.depot;
import static com.project.product.ProductJobsTest.photos;
import static com.project.product.ProductJobsTest.typeLibrary;
import static com.project.product.ProductJobsTest.typeProduct;
import static com.project.product.ProductJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.dabazhuayu.bayu.R;
import com.project.bean.Category;
import com.project.test.ServerTest;
import com.project.ui.ShareCustomActivity;
import com.project.ui.product.ProductLibAddActivity;

import apiserver.Store;

import org.junit.Test;

/** The rules the product library jobs rest on, and their harmless mistakes. */
public class ProductRulesTest extends ServerTest {
	@Test
	public void addRefusesIncompleteEntries() throws Exception {
		Store.Row me = user("", 0, 0);
		loginAs(me);
		ProductLibAddActivity add = start(ProductLibAddActivity.class, new Intent());
		add.findViewById(R.id.action_bar_right_btn_text).performClick();
		assertEquals("请输入完整信息", lastToast());
		// The prices 120 and 100 stay this way until the price check, which is only reached once
		// the industry is chosen; 80 against 100 passes later.
		typeLibrary(add, "茶叶礼盒", "120", "100");
		add.findViewById(R.id.action_bar_right_btn_text).performClick();
		assertEquals("请添加至少一个产品", lastToast());
		GridView grid = (GridView) add.findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0);
		shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("many_photo_path_arr", photos(2)));
		// Running one looper task at a time, rather than idling as waitUntil does, stops as soon
		// as the grid grows. The second upload is still pending then, so the next save click meets
		// an upload in flight.
		for (long end = System.currentTimeMillis() + 30000; grid.getAdapter().getCount() == 1
				&& System.currentTimeMillis() < end;) { // until the first of the two uploads is in
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		add.findViewById(R.id.action_bar_right_btn_text).performClick();
		assertEquals("正在上传图片，请稍等", lastToast());
		// Lets the remaining upload finish, so the later clicks no longer hit the upload check.
		settle();
		addPhotos(add, 0, 1);
		typeProduct(add, 0, "红茶", "一斤装");
		add.findViewById(R.id.tvAddMore).performClick(); // a second product left empty
		// The expected toast is the industry one, even though the second product is still empty.
		add.findViewById(R.id.action_bar_right_btn_text).performClick();
		assertEquals("请选择行业", lastToast());
		// The category is handed back as the picker's result, so the category screen never has to
		// run.
		Category tea = new Category();
		tea.id = "8";
		tea.name = "农业";
		add.findViewById(R.id.tvCategory).performClick();
		shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, new Intent().putExtra("data", tea));
		add.findViewById(R.id.action_bar_right_btn_text).performClick();
		assertEquals("底价不能高过原价哦", lastToast());
		// After the refusal, the screen must still be open and the user must have no library row,
		// which shows that nothing was sent.
		settle();
		assertFalse(add.isFinishing());
		assertEquals(0, count("depot", "uid", me.s("id")));
		typeLibrary(add, "茶叶礼盒", "80", "100");
		add.findViewById(R.id.action_bar_right_btn_text).performClick();
		// Saving goes through the server, so the test waits for the screen to close instead of
		// checking at once.
		waitUntil(add::isFinishing);
		settle();
		assertEquals(1, count("goods", "did", server.store.first("depot", "uid", me.s("id")).s("id")));
	}

	@Test
	public void sharingByPhoneNeedsAnotherRegisteredUser() {
		Store.Row owner = user("1", 0, 0), me = user("1", 0, 0);
		Store.Row lib = depot(owner, "电动车", "1");
		loginAs(me);
		Intent toShare = new Intent().putExtra("type", 5).putExtra("proLibDid", lib.s("id"));
		ShareCustomActivity share = start(ShareCustomActivity.class, toShare);
		EditText phone = (EditText) share.findViewById(R.id.editPhone);
		phone.setText("12345");
		share.findViewById(R.id.btnOk).performClick();
		assertEquals("手机号有误，请重新输入", lastToast());
		phone.setText("13999999999");
		share.findViewById(R.id.btnOk).performClick();
		// The format check toasts at once, but this one needs the server's answer, hence waitUntil
		// instead of assertEquals.
		waitUntil(() -> "该用户还没有注册".equals(lastToast()));
		share = start(ShareCustomActivity.class, toShare);
		((EditText) share.findViewById(R.id.editPhone)).setText(me.s("phone"));
		share.findViewById(R.id.btnOk).performClick();
		waitUntil(() -> "不能分享给自己".equals(lastToast()));
		// None of the three refused attempts may leave a share row for the library.
		assertEquals(0, count("share", "did", lib.s("id")));
	}
}
