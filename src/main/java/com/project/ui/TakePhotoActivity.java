/*
 * Helper activity with no layout of its own. It gets images from the system camera or gallery and
 * returns them as resized JPEG files in the cache directory. A caller starts it through one of the
 * two static starters with a request code, then reads the result extras in its own
 * onActivityResult. onCreate shows a camera/album chooser or opens the album directly. Each
 * returned image goes through addPhoto: bounds pass, power-of-two sampled decode, scale or centre
 * crop, JPEG write. Whatever succeeded is returned.
 */
package com.project.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 拍照或从相册选图(系统的相机、相册)，图片按给定宽高缩小后存为文件，
 * 第一张的路径放在 "single_photo_path"，多选时全部路径的列表另放在 "many_photo_path_arr" 返回
 */
public class TakePhotoActivity extends Activity {
	/**
	 * Request codes for the two system activities; onActivityResult uses them to tell which one
	 * replied.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	/** true 时裁成正好 width x height(居中)，否则等比缩小到宽高之内 */
	private boolean isCrop;
	/**
	 * True only when started through startActivityForManyPhoto; it controls multi-select and
	 * whether the path list is returned.
	 */
	private boolean isMany;
	/**
	 * Target size in pixels; maxCount caps how many album picks are processed.
	 */
	private int width, height, maxCount;
	/**
	 * Full-size camera output file; it survives recreation through onSaveInstanceState.
	 */
	private File cameraFile;

	/**
	 * @param isCrop 是否裁成 width x height
	 * @param showCamera 是否可以拍照，false 时直接打开相册
	 */
	public static void startActivityForSiglePhoto(Activity context, boolean isCrop, int requestCode,
			boolean showCamera, int width, int height) {
		// Single mode fixes maxCount at 1, so even a multi-item result yields one photo.
		start(context, isCrop, requestCode, showCamera, width, height, 1, false);
	}

	/**
	 * @param maxCount 最多返回的张数
	 */
	public static void startActivityForManyPhoto(Activity context, boolean isCrop, int requestCode,
			boolean showCamera, int width, int height, int maxCount) {
		start(context, isCrop, requestCode, showCamera, width, height, maxCount, true);
	}

	/**
	 * Every option travels as an extra and is read back in onCreate under the same key.
	 */
	private static void start(Activity context, boolean isCrop, int requestCode, boolean showCamera,
			int width, int height, int maxCount, boolean isMany) {
		Intent intent = new Intent(context, TakePhotoActivity.class);
		intent.putExtra("isCrop", isCrop);
		intent.putExtra("showCamera", showCamera);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		intent.putExtra("maxCount", maxCount);
		intent.putExtra("isMany", isMany);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isCrop = intent.getBooleanExtra("isCrop", false);
		isMany = intent.getBooleanExtra("isMany", false);
		// These defaults apply only when the activity is started without the extras, e.g. by a
		// bare Intent.
		width = intent.getIntExtra("width", 480);
		height = intent.getIntExtra("height", 800);
		maxCount = intent.getIntExtra("maxCount", 1);
		if (savedInstanceState != null) {
			// 相机返回前本页被回收，重建后等待结果即可
			String path = savedInstanceState.getString("cameraFile");
			if (path != null)
				cameraFile = new File(path);
			return;
		}
		// Without showCamera the album opens at once. With it, a two-item list picks the camera
		// (index 0) or the album.
		if (intent.getBooleanExtra("showCamera", false)) {
			new AlertDialog.Builder(this)
					.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								openCamera();
							} else {
								openAlbum();
							}
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Dismissing the list finishes without setResult, so the caller
							// receives RESULT_CANCELED.
							finish();
						}
					}).show();
		} else {
			openAlbum();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null)
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
	}

	private File getPhotoDir() {
		File dir = getExternalCacheDir();
		// Falls back to the internal cache when getExternalCacheDir returns null because external
		// storage is unavailable.
		return dir != null ? dir : getCacheDir();
	}

	private void openCamera() {
		cameraFile = new File(getPhotoDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size photo to cameraFile instead of
		// returning data, which is why the camera branch reads the file rather than the result
		// Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Multi-select is requested only when more than one image can be kept.
		if (isMany && maxCount > 1)
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> paths = new ArrayList<String>();
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA && cameraFile != null) {
				addPhoto(paths, Uri.fromFile(cameraFile));
				// The raw capture is deleted once addPhoto has tried to write its own resized
				// copy, even if that copy failed.
				cameraFile.delete();
			} else if (requestCode == REQUEST_ALBUM && data != null) {
				ClipData clip = data.getClipData();
				// ClipData carries multi-select results, while single picks come through getData.
				// Picks beyond maxCount are ignored, and a failed image does not count toward the
				// limit.
				if (clip != null) {
					for (int i = 0; i < clip.getItemCount() && paths.size() < maxCount; i++) {
						addPhoto(paths, clip.getItemAt(i).getUri());
					}
				} else if (data.getData() != null) {
					addPhoto(paths, data.getData());
				}
			}
		}
		// Empty when the user cancelled or when every image failed to decode or save; the caller
		// sees both as RESULT_CANCELED.
		if (paths.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent result = new Intent();
			// The first path is always returned; the full list is added only in multi mode.
			result.putExtra("single_photo_path", paths.get(0));
			if (isMany) {
				result.putStringArrayListExtra("many_photo_path_arr", paths);
			}
			setResult(RESULT_OK, result);
		}
		finish();
	}

	/**
	 * 读入图片，缩小(或裁剪)后存成 jpg，成功时把文件路径加入 paths
	 */
	private void addPhoto(ArrayList<String> paths, Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Reads only the image size, so no pixels are allocated.
			opts.inJustDecodeBounds = true;
			decode(uri, opts);
			int sample = 1;
			// Doubles the sample size while both sides would stay at or above the target. For a
			// 4000x3000 image with target 480x800, sample 4 would give 1000x750, which is under
			// 800 tall, so the loop stops at 2 and decodes 2000x1500.
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			// Fresh options for the real decode, because the bounds pass left inJustDecodeBounds
			// set.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = decode(uri, opts);
			if (bitmap == null)
				return;
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			// Crop mode scales so the image covers the target; fit mode scales so it fits inside
			// without enlarging. Taking 2000x1500 into 480x800 gives about 0.533 and 1067x800 for
			// crop, and 0.24 and 480x360 for fit.
			float scale = isCrop ? Math.max((float) width / w, (float) height / h)
					: Math.min(1f, Math.min((float) width / w, (float) height / h));
			// The max with 1 keeps createScaledBitmap from getting a zero size for extreme aspect
			// ratios.
			int sw = Math.max(1, Math.round(w * scale)), sh = Math.max(1, Math.round(h * scale));
			if (isCrop) {
				// Guarantees both sides are at least the target, so the centred crop rectangle
				// fits inside the scaled bitmap.
				sw = Math.max(sw, width);
				sh = Math.max(sh, height);
			}
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
			if (isCrop) {
				// Centres the crop, offsetting by half the overflow on each axis; 1067x800 to
				// 480x800 starts at x 293, y 0.
				scaled = Bitmap.createBitmap(scaled, (sw - width) / 2, (sh - height) / 2, width, height);
			}
			// The index suffix keeps names distinct when several photos are written in the same
			// millisecond.
			File file = new File(getPhotoDir(), "photo_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			paths.add(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws Exception {
		// Opens a new stream on each call, because the bounds pass consumes the first one.
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}
}
