// Stand-in for the zxing scanner's CaptureActivity: no camera here, the user picks a picture, zxing core decodes it,
// and the code is handled as the app's codes are: the server decrypts it, then the card, product library or team opens.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.bean.QzcodeResult;
import com.project.dao.ServerDao;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.ProductLibDetailActivity;
import com.project.ui.renmai.TeamDetailActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Control runs through onCreate, which builds the screen in code and opens the picker once unless
 * restoring saved state. onActivityResult hands the picked image to decode, which tries a normal
 * zxing read and then a pure-barcode read. The text goes to handleCode for the server lookup. The
 * screen closes only when the lookup names a known code type; every other outcome leaves it open
 * with a toast.
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	private ServerDao dao;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, CaptureActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = new ServerDao(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView tip = new TextView(this);
		tip.setText("请选择含有二维码的图片");
		tip.setGravity(Gravity.CENTER);
		layout.addView(tip);
		Button btnPick = new Button(this);
		btnPick.setText("选择图片");
		btnPick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick();
			}
		});
		layout.addView(btnPick);
		setContentView(layout);
		setTitle("扫一扫");
		if (savedInstanceState == null) {
			pick();
		}
	}

	private void pick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可选择图片的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String text = decode(data.getData());
		if (text == null) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			return;
		}
		handleCode(text);
	}

	private String decode(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
		}
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		try {
			return new MultiFormatReader().decode(image, hints).getText();
		} catch (NotFoundException e) {
			// the finder misses a few codes that stand alone, as in a saved code picture; read those as the whole picture
			hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
			try {
				return new MultiFormatReader().decode(image, hints).getText();
			} catch (NotFoundException e2) {
				return null;
			}
		}
	}

	/**
	 * A team's code is its share link, whose token is the encrypted string; the other codes are the string itself.
	 */
	private void handleCode(String text) {
		String str = text;
		// For example "x?token=ab&c=1" yields "ab", while text without "token=" is sent whole.
		int i = text.indexOf("token=");
		if (i >= 0) {
			str = text.substring(i + "token=".length());
			int end = str.indexOf('&');
			if (end >= 0) {
				str = str.substring(0, end);
			}
		}
		dao.decryptStr(str, new RequestCallBack<QzcodeResult>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<QzcodeResult> result) {
				QzcodeResult r = result.content;
				if (!result.netMsg.success || r == null) {
					Toast.makeText(CaptureActivity.this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (QzcodeResult.Type_User_Card.equals(r.type)) {
					UserCenterActivity.startActivity(CaptureActivity.this, r.uid);
				} else if (QzcodeResult.Type_User_Papa.equals(r.type)) {
					ProductLibDetailActivity.startActivity(CaptureActivity.this, r.id, null, null, false, false);
				} else if (QzcodeResult.Type_Team_Info.equals(r.type)) {
					TeamDetailActivity.startActivity(CaptureActivity.this, r.id);
				} else {
					Toast.makeText(CaptureActivity.this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
					return;
				}
				CaptureActivity.this.finish();
			}
		});
	}
}
