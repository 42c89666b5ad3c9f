/*
 * Builds one number-entry alert dialog in the constructor and reuses it on every showDialog call,
 * which refills the text field before showing it. Pressing the confirm button hands the non-empty
 * text to the save listener, and closing the dialog by any path hides the soft keyboard.
 */
package com.project.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.heiyue.util.InputTools;

/**
 * 自定义弹框
 * */
public class EditDialogUtil {
	private AlertDialog dialog;
	private EditText editText;
	OnSaveListener saveListener;	
	public EditDialogUtil(final Context context,String title,String hint,String strOk,OnSaveListener listener) {
		editText = new EditText(context);
        editText.setBackground(context.getResources().getDrawable(R.drawable.bg_white_corner_2));
		editText.setHint(hint);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);//只能输入数字
		saveListener = listener;
		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(editText)
				.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						String string = editText.getText().toString();
						// The stock AlertDialog button closes the dialog in both branches, so
						// empty input only gets the toast and the user must reopen the dialog to
						// try again.
						if(TextUtils.isEmpty(string)){
							Toast.makeText(context,"请输入代理的产品库数量",Toast.LENGTH_SHORT).show();
						}else if(saveListener!=null){
							saveListener.save(string);
						}
					}
				}).setNegativeButton("取消", null).create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					InputTools.HideKeyboard(editText);
				}
			});
	}
	public void showDialog(String content) {
		editText.setText(content);
		// The guard stops a second call from showing the dialog again while it is visible, but the
		// text above is still replaced.
		if(!dialog.isShowing())
		dialog.show();		
	}
	public interface OnSaveListener{
		void save(String content);
	}
}
