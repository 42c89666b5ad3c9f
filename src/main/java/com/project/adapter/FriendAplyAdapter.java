/*
 * Lists incoming requests in which type "2" is a team invitation and any other type is a friend
 * request. State "0" marks a pending request, which shows agree and refuse buttons; other states
 * hide them and show a status label. A row click opens the team or user page by type, and a long
 * press is reported to the IEventNoteListener. Agree and refuse send state "1" or "2" through
 * ServerDao, and only a successful response writes that state back to the item.
 */
package com.project.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.base.IEventNoteListener;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.FriendAply;
import com.project.config.CacheManager;
import com.project.dao.ServerDao;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.renmai.TeamDetailActivity;

import java.text.SimpleDateFormat;

public class FriendAplyAdapter extends BaseSimpleAdapter<FriendAply> {
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * Field initializers run after super(context) returns, so the inherited context is already set
	 * when ServerDao is built.
	 */
	private ServerDao dao = new ServerDao(context);
	/**
	 * May be null; the long press is still consumed in that case.
	 */
	private IEventNoteListener<FriendAply> listenter;

	public FriendAplyAdapter(Context context,
			IEventNoteListener<FriendAply> listenter) {
		super(context);
		this.listenter = listenter;
	}

	@Override
	protected BaseHolder<FriendAply> getHolder() {
		return new BaseHolder<FriendAply>() {
			private ImageView imgIcon;
			private TextView tvTitle, tvDesc, tvApplyState;
			private Button btnAgree, btnRefuse;
			private View parent,layApply;

			@Override
			public void bindViews(View parentView) {
				parent = parentView;
				imgIcon = (ImageView) parentView.findViewById(R.id.ivIconHeader);
				tvTitle = (TextView) parentView.findViewById(R.id.tvTitle);
				tvDesc = (TextView) parentView.findViewById(R.id.tvDesc);
				tvApplyState = (TextView) parentView.findViewById(R.id.tvApplyState);
				btnAgree = (Button) parentView.findViewById(R.id.btnAgree);
				btnRefuse = (Button) parentView.findViewById(R.id.btnRefuse);
				layApply=parentView.findViewById(R.id.layApply);
			}

			@Override
			public void bindData(final FriendAply item, final int position) {
				// A null or empty user name is replaced with a placeholder title.
				tvTitle.setText(TextUtils.isEmpty(item.user) ? "未命名"
						: item.user);
				if("2".equals(item.type)){
					tvDesc.setText("邀请您加入团队");
				}else{
					tvDesc.setText("请求添加你为朋友");
				}
				
				ImageLoader.getInstance().displayImage(item.icon, imgIcon,
						CacheManager.getUserHeaderDisplay());
				
				// Any state other than "0", null included, hides the buttons. The label's text is
				// set only for "1" and "2"; other values leave it unchanged.
				if(!"0".equals(item.state)){
					layApply.setVisibility(View.GONE);
					tvApplyState.setVisibility(View.VISIBLE);
					if("1".equals(item.state)){
						tvApplyState.setText("已同意");
					}else if("2".equals(item.state)){
						tvApplyState.setText("已忽略");
					}
				}else{
					layApply.setVisibility(View.VISIBLE);
					tvApplyState.setVisibility(View.GONE);
				}
				
				parent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if("2".equals(item.type)){
							// The cast requires an Activity context for team invitations; friend
							// requests pass the plain context.
							TeamDetailActivity.startActivity((Activity)context, item.request_id);
						}else{
							UserCenterActivity.startActivity(context, item.request_id);
						}
					}
				});
				
				parent.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if (listenter != null) {
							// Event code 1 marks a long press. Returning true consumes the press, so
							// the click handler does not also run on release.
							listenter.eventNote(item, position, 1);
						}
						return true;
					}
				});
				
				
				// Agree sends state "1", through the team or the friend call according to type.
				btnAgree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if("2".equals(item.type)){
							clientTeamAply(item,"1",tvApplyState,layApply);
						}else{
							clientFriendAply(item,"1",tvApplyState,layApply);
						}
					}
				});
				
				// Refuse sends state "2", through the same type split as agree.
				btnRefuse.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if("2".equals(item.type)){
							clientTeamAply(item,"2",tvApplyState,layApply);
						}else{
							clientFriendAply(item,"2",tvApplyState,layApply);
						}
					}
				});
			}
		};
	}
	
	/**
	 * Sends the answer to a friend request. Only on success are the label shown, the buttons
	 * hidden and the item's state kept for its next bind. A failed request leaves the row as it was.
	 */
	private void clientFriendAply(final FriendAply item,final String state,final TextView tvApplyState,final View layApply){
		dao.agreeFriendApply(item.id, state, new RequestCallBack<String>() {

			@Override
			public void finish(NetResponse<String> result) {
				if(result.netMsg.success){
					// The state is stored before notifyDataSetChanged, so the rebind reads the new
					// state and keeps the buttons hidden.
					item.state=state;
					notifyDataSetChanged();
					if("1".equals(state)){
						tvApplyState.setText("已同意");
					}else if("2".equals(state)){
						tvApplyState.setText("已忽略");
					}
					tvApplyState.setVisibility(View.VISIBLE);
					layApply.setVisibility(View.GONE);
				}
			}

			@Override
			public void start() {
			}
			
		});
	}
	
	/**
	 * Team counterpart of clientFriendAply: it calls agreeCheckTeam with the same id and state and
	 * handles success the same way.
	 */
	private void clientTeamAply(final FriendAply item,final String state,final TextView tvApplyState,final View layApply){
		dao.agreeCheckTeam(item.id,state, new RequestCallBack<String>() {

			@Override
			public void finish(NetResponse<String> result) {
				if(result.netMsg.success){
					item.state=state;
					notifyDataSetChanged();
					if("1".equals(state)){
						tvApplyState.setText("已同意");
					}else if("2".equals(state)){
						tvApplyState.setText("已忽略");
					}
					tvApplyState.setVisibility(View.VISIBLE);
					layApply.setVisibility(View.GONE);
				}
			}

			@Override
			public void start() {
			}
			
		});
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_friend_aply;
	}

}
