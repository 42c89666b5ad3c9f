// Stand-in for the zxing library's QrcodeTeamActivity: the team's cover and name, the QR code of its link, and its slogan.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.util.QRcodeUtil;

/**
 * Lays out cover, name, code and slogan from the intent extras. The cover loads only once
 * ImageLoader is initialised, and a failed code gives a toast while the screen stays open.
 */
public class QrcodeTeamActivity extends Activity {

	public static void startActivity(Context context, String cover, String name, String url, String slogan) {
		Intent intent = new Intent(context, QrcodeTeamActivity.class);
		intent.putExtra("cover", cover);
		intent.putExtra("name", name);
		intent.putExtra("url", url);
		intent.putExtra("slogan", slogan);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView imgCover = new ImageView(this);
		imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(imgCover, new LinearLayout.LayoutParams(size, size));
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(intent.getStringExtra("cover"), imgCover);
		}
		TextView tvName = new TextView(this);
		tvName.setText(intent.getStringExtra("name"));
		tvName.setGravity(Gravity.CENTER);
		layout.addView(tvName);

		ImageView imgQrcode = new ImageView(this);
		try {
			imgQrcode.setImageBitmap(QRcodeUtil.Create2DCode(this, intent.getStringExtra("url")));
		} catch (WriterException | IllegalArgumentException e) {
			Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
		}
		layout.addView(imgQrcode);

		TextView tvSlogan = new TextView(this);
		tvSlogan.setText(intent.getStringExtra("slogan"));
		tvSlogan.setGravity(Gravity.CENTER);
		layout.addView(tvSlogan);
		setContentView(layout);
		setTitle("团队二维码");
	}
}
