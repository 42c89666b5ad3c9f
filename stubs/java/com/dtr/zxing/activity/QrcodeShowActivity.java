// Stand-in for the zxing library's QrcodeShowActivity: shows the QR code of the string it is given.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.project.util.QRcodeUtil;

/**
 * Builds the screen in code from the str extra, and closes it with a toast when the code can't be
 * made.
 */
public class QrcodeShowActivity extends Activity {

	public static void startActivity(Context context, String str) {
		Intent intent = new Intent(context, QrcodeShowActivity.class);
		intent.putExtra("str", str);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView imgQrcode = new ImageView(this);
		try {
			imgQrcode.setImageBitmap(QRcodeUtil.Create2DCode(this, getIntent().getStringExtra("str")));
		} catch (WriterException | IllegalArgumentException e) {
			Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		layout.addView(imgQrcode);
		TextView tip = new TextView(this);
		tip.setText("扫一扫上面的二维码，查看我的名片");
		tip.setGravity(Gravity.CENTER);
		layout.addView(tip);
		setContentView(layout);
		setTitle("我的二维码");
	}
}
