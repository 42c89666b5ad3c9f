/*
 * Collects a team name, slogan and up to eight promotion images, then creates the team on the
 * server. While fewer than eight images are present, the grid's list keeps a shared add tile at
 * index 0. Tapping the tile opens the photo picker; updataImage uploads the chosen path to get an
 * image id, then rebuilds the list with the tile. Long-press deletes an image and restores the
 * tile. commic checks all three inputs and joins the image ids; on success it stores the new team
 * id and returns name and slogan to the caller.
 */
package com.project.ui.renmai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.PublictyImageLvAdapter;
import com.project.base.BaseActivity;
import com.project.bean.PublictyImage;
import com.project.bean.TeamCreateResult;
import com.project.ui.PhotoViewActivity;
import com.project.ui.TakePhotoActivity;
import com.project.util.PubTipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建团队界面
 */
public class TeamCreateActivity extends BaseActivity {

	private GridView gridView;//团队推广图片集合
 
	private EditText editName;//团队名称
	private EditText editSlogan;//团队口号
	
	private Button btnCommic;//提交
	private PublictyImageLvAdapter adapter;
	/**
	 * The single add tile object, reused each time it is put back at the front of the list.
	 */
	private PublictyImage imageAdd;
	
	@SuppressLint("InflateParams")
	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.renmai_activity_team_create, null);
	}

	/**
	 * Started from the fragment, so the result returned by commic is delivered to that fragment's
	 * onActivityResult.
	 */
	public  static void startActivity(Fragment activity,int requestCode){
     	Intent intent=new Intent(activity.getActivity(), TeamCreateActivity.class);
		activity.startActivityForResult(intent, requestCode);
    }

	@Override
	protected void initViews() {
		 editName=(EditText) findViewById(R.id.editTeamName);
		 editSlogan=(EditText) findViewById(R.id.editTeamSlogan);
		 gridView=(GridView) findViewById(R.id.gridView);
		 btnCommic=(Button) findViewById(R.id.btnCommic);
	}

	@Override
	protected void initData() {
		//初始化图片列表
		//图片分三列
		gridView.setNumColumns(3);
		imageAdd=new PublictyImage();
		imageAdd.isAdd=true;
		adapter=new PublictyImageLvAdapter(context);
		gridView.setAdapter(adapter);
		List<PublictyImage> list=new ArrayList<PublictyImage>();
		list.add(imageAdd);
		adapter.setData(list);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				PublictyImage image=adapter.getList().get(position);
				// Only index 0 holding the add tile opens the picker. While the tile is there, other
				// taps shift the position down by one, because `subList(1, count)` leaves it out.
				int first=adapter.getList().get(0).isAdd?1:0;
				if(image.isAdd && position==0){
					//添加图片
					TakePhotoActivity.startActivityForManyPhoto(context, false, 3, true, 480, 800,8);
				}else{
					// Example: with [add, A, B], tapping position 2 gives first 1, so the viewer
					// opens index 1 of [A, B], which is B.
					PhotoViewActivity.startActivity(context, position-first, adapter.getList().subList(first, adapter.getCount()));
				}
			}
		});
		//显示确认删除图片的对话框
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				PublictyImage image=adapter.getList().get(position);
				// Returning true consumes the long press, so the click handler does not also fire
				// on the same item.
				if(image.isAdd && position==0){
					LogOut.d(TAG,"   添加图片按钮");
				}else{
					showDeletTip(position);
				}
				return true;
			}
		});
		
		btnCommic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commic();
			}
		});
	}

	private void showDeletTip(final int position){
		
		new PubTipDialog(this, new PubTipDialog.InsideLisenter() {
			
			@Override
			public void note(boolean isOK) {
				if(isOK){
					// After removal the tile returns to the front if the list is empty or starts
					// with an image. The second case follows deleting from a full set of eight,
					// which had no tile.
					adapter.remove(position);
					//在第一个位置虚拟一个添加按钮    
					if(adapter.getList().size()==0 || !adapter.getList().get(0).isAdd){
						adapter.addAtFirst(imageAdd);
					}
				}
			}
		}).showdialog("提示", "确认删除图片吗?",null,"否","是");
		
	}
	
	private void commic(){
		final String strName=editName.getText().toString();
		final String strSlogan=editSlogan.getText().toString();
		if(TextUtils.isEmpty(strName)){
			showToast("请输入团队名称");
			return;
		}
		if(TextUtils.isEmpty(strSlogan)){
			showToast("请输入团队口号");
			return;
		}
		
		// Ids are joined with commas and the trailing comma is trimmed; the add tile is skipped.
		// For example, ids 5 and 9 give "5,9," and then "5,9".
		String iids="";
		List<PublictyImage> list = adapter.getList();
		if(list!=null && list.size()>0){
			for(PublictyImage image:list){
				if(!image.isAdd){
					iids+=image.id+",";//拼接成用逗号分开的多个图片id形式 
				}
			}
			if(!TextUtils.isEmpty(iids)){
				iids=iids.substring(0, iids.length()-1);
			}
		}
		if(TextUtils.isEmpty(iids) ){
			showToast("至少添加一张团队宣传图片");
			return;
		}
		
		//创建团队
		dao.createTeam(dao.getAccountid(), strName, strSlogan, iids, new RequestCallBack<TeamCreateResult>() {
			
			@Override
			public void start() {
				 
			}
			
			@Override
			public void finish(NetResponse<TeamCreateResult> result) {
				if(result.netMsg.success && result.content!=null){
					// The new team id is stored before the activity closes, so later team requests
					// such as invites can read it through dao.getTeamId().
					dao.saveTeamId(result.content.tid);
					Intent intent=new Intent();
					intent.putExtra("name", strName);
					intent.putExtra("slogan", strSlogan);
					setResult(RESULT_OK,intent);//将团队名和团队口号返回
					context.finish();
				}
			}
		});
		
	}
	
	private String imgResult="";
	private void updataImage() {
		if(!TextUtils.isEmpty(imgResult)){
			//上传文件获取到图片id
			dao.updataTeamImage(imgResult, new RequestCallBack<PublictyImage>() {
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void finish(NetResponse<PublictyImage> result) {
					LogOut.d(TAG, "resutl  >> "+result.content);
					if(result.netMsg.success && result.content!=null){
						PublictyImage image=new PublictyImage();
						image.cover="file://"+imgResult;
						image.id=result.content.id;
						List<PublictyImage> listAdapter = adapter.getList();
						List<PublictyImage> list=new ArrayList<PublictyImage>();
						// The tile at index 0 is removed, the image is appended, and the tile
						// comes back only below eight entries. For example, the tile plus 7 images
						// becomes 8 images with no tile, so the picker can no longer be opened.
						listAdapter.remove(0);
						listAdapter.add(image);
						if(listAdapter.size()<8){
							listAdapter.add(0, imageAdd);
						}
						list.addAll(listAdapter);
						adapter.setData(list);
					}else{
						showToast("图片上传失败");
					}
				}
			});
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result before the picker's request code is checked.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A non-empty `single_photo_path` extra from the picker (request 3) starts the upload.
		case 3:
			if(data!=null){
				imgResult=data.getStringExtra("single_photo_path");
				if(!TextUtils.isEmpty(imgResult)){
					updataImage();
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void setActionBarDetail() {

	}

 
}
