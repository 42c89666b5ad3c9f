/*
 * Lets the user rate and comment on an item whose id arrives in the "id" extra, and sends both
 * through dao.addComment. It is started for a result from a fragment's host activity. After a
 * successful post it returns RESULT_OK and closes, so the caller can react.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.base.BaseActivity;

/**
 * ClassDescription 评分评论界面
 */
@SuppressLint("InflateParams")
public class PubEvaluateActivity extends BaseActivity {
	private RatingBar ratingBar;
	private EditText editComment;
	private String id;
	
	@Override
    protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.pub_activity_comment, null);
    }
	
	/**
	 * The request is started on the host activity, so the result is delivered to that activity's
	 * onActivityResult.
	 */
	public static void startActivity(Fragment context,String goodid, int reqCode) {
		Intent intent = new Intent(context.getActivity(), PubEvaluateActivity.class);
		intent.putExtra("id", goodid);
		context.getActivity().startActivityForResult(intent, reqCode);
	}
	@Override
	protected void initViews() {
		editComment = (EditText) findViewById(R.id.editComment);
		ratingBar = (RatingBar) findViewById(R.id.ratingBarComment);
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		findViewById(R.id.btnCommic).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commic();
			}
		});
	}
	@Override
	protected void setActionBarDetail() {
	}
	
	private void commic(){
		String strComment = editComment.getText().toString();
		if(TextUtils.isEmpty(strComment)){
			showToast("评论不能为空，请重新输入");
		}else{
			// The float rating is truncated, so 3.5 stars sends "3".
			int grade = (int) ratingBar.getRating();
			dao.addComment(dao.getAccountid(), id, grade+"", strComment, new RequestCallBack<String>() {
				@Override
				public void start() {
				}
				
				@Override
				public void finish(NetResponse<String> result) {
					// On failure nothing happens here, and the screen stays open for another try.
					if(result.netMsg.success){
						showToast("评论成功");
						setResult(RESULT_OK);
						context.finish();
					}
				}
			});
		}
	}
}
