/*
 * Shows and edits the user's business card. initData loads the card for uid with getUselfBcard and
 * fills the fields. The sex spinner uses a fixed two-item list. The level spinner is filled from
 * cache and then from the network. Industry, magazines and the header photo are picked on other
 * screens, and their results come back through onActivityResult. Several fields are shared between
 * the callbacks and read by commic when Save is pressed: industryId, industryName, sexId, pLevel,
 * icon and userMagazines. With type 1 the fields are editable at once and the right button skips.
 * With type 0 the right button unlocks editing and shows Save.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.adapter.PubSpinnerAdapter;
import com.project.adapter.PubTextAdapter;
import com.project.base.BaseActivity;
import com.project.bean.Category;
import com.project.bean.Magazine;
import com.project.bean.TipBean;
import com.project.bean.User;
import com.project.bean.UserMagazine;
import com.project.config.CacheManager;
import com.project.ui.TakePhotoActivity;
import com.project.ui.article.MagazineListActivity;
import com.project.ui.product.CategorySelectActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名 : MyCardActivity.java <br>
 * 用途 :我的名片信息界面 <br>
 */
@SuppressLint("InflateParams")
public class MyCardActivity extends BaseActivity
{
	private ImageView imgHeader;
	private EditText editName;
	private EditText editJob;
	private EditText editCompany;
	private PubSpinnerAdapter adapterSex;
	private PubSpinnerAdapter adapterLevel;
	private Spinner spinnerSex;
	private Spinner spinnerLevel;
	private TextView tvIndustry;
	private View tvMagazine;
	private ScrollView scrollview;
	private GridView gridMagazine;
	private PubTextAdapter adapter;
	private Button btnSave;

	/**
	 * Card owner, taken from the Intent. It is used both to load the card and to save it.
	 */
	private String uid;
	/**
	 * Null until a photo is picked, then the local file path, then the server's "icon" value after
	 * a successful upload. commic sends whatever it holds.
	 */
	private String icon;
	/**
	 * Starts as the industry saved in dao. It is replaced by the card's industry and then by the
	 * picker's choice. commic sends "" when it is null.
	 */
	private String industryId;
	private String industryName;
	/**
	 * "1" matches the id of the first sex entry, which is the one selected by default.
	 */
	private String sexId = "1";
	/**
	 * The chosen level object. commic sends its id, or "0" when it is null.
	 */
	private TipBean pLevel;
	private List<Magazine> userMagazines;// 用户已选择的杂志列表
	private int type;//0、不是第一次打开填写名片，  1、第一次打开的

	@Override
	protected View setContentLayoutView()
	{
		return getLayoutInflater().inflate(R.layout.user_activity_mycard, null);
	}

	/**
	 * Started for a result, so the caller receives RESULT_OK only after a successful save. The cid
	 * parameter is not put into the Intent.
	 */
	public static void startActivity(Activity activity, int result, int type, String uid, String cid)
	{
		Intent intent = new Intent(activity, MyCardActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, result);
	}

	@Override
	protected void initViews()
	{
		imgHeader = (ImageView) findViewById(R.id.ivIconHeader);
		editName = (EditText) findViewById(R.id.editName);
		editJob = (EditText) findViewById(R.id.editJob);
		editCompany = (EditText) findViewById(R.id.editNameCompany);
		spinnerSex = (Spinner) findViewById(R.id.spinnerSex);
		spinnerLevel = (Spinner) findViewById(R.id.spinnerLevel);
		tvIndustry = (TextView) findViewById(R.id.tvIndustry);
		tvMagazine = findViewById(R.id.tvMagazine);
		gridMagazine = (GridView) findViewById(R.id.gridView);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		btnSave = (Button) findViewById(R.id.btnSave);
	}

	@Override
	protected void initData()
	{
		uid = getIntent().getStringExtra("uid");
		// A missing "type" extra means 0, the normal view-then-edit mode.
		type = getIntent().getIntExtra("type", 0);
		if(type==1)
		{
			btnRightText.setText("跳过");
			// In first-time mode the fields are enabled immediately, without pressing an edit
			// button.
			setEditState();
		}
		
		// This saved industry is the default, used until the card is bound or the user picks one.
		industryId = dao.getIndusTry().id;
		industryName = dao.getIndusTry().name;

		adapter = new PubTextAdapter(context, false);
		gridMagazine.setAdapter(adapter);

		// 性别数据填充
		adapterSex = new PubSpinnerAdapter(context);
		spinnerSex.setAdapter(adapterSex);

		// 职业级别数据填充
		adapterLevel = new PubSpinnerAdapter(context);
		spinnerLevel.setAdapter(adapterLevel);

		setSelectData();

		// The card request and the level-list request run independently. bindData and getLevelList
		// each handle the other having finished first.
		getNetData();

		imgHeader.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TakePhotoActivity.startActivityForSiglePhoto(context, true, 4, true, 400,400);
			}
		});

		tvIndustry.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CategorySelectActivity.startActivity(context, 1,1);
			}
		});

		tvMagazine.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MagazineListActivity.startActivity(context, 1, industryId, 3);
			}
		});

		spinnerSex.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The position maps straight to the list, so position 0 gives "1" and position 1
				// gives "2".
				sexId = adapterSex.getList().get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		spinnerLevel.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				LogOut.d(TAG, "  级别选择 ： " + adapterLevel.getList());
				// The listener keeps pLevel in line with the spinner, so commic sends the level
				// currently on screen.
				pLevel = adapterLevel.getList().get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
		btnSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				commic();
			}
		});
	}

	/**
	 * 分别将数据填充到性别和职位水平数据列表里面；
	 */
	private void setSelectData()
	{
		// The ids "1" and "2" must match the check on info.sex in bindData and the default value
		// of sexId.
		List<Category> listSex = new ArrayList<Category>();
		Category c1 = new Category();
		c1.id = "1";
		c1.name = "男";
		Category c2 = new Category();
		c2.id = "2";
		c2.name = "女";
		listSex.add(c1);
		listSex.add(c2);
		adapterSex.setData(listSex);
		spinnerSex.setSelection(0);
		// The cached level list is shown first; the network list then replaces it. Both select
		// the level already chosen (the card's own, once bound), else the first entry.
		getCacheLevelList();
		getLevelList();
	}

	/**
	 * 得到缓存数据
	 */
	private void getCacheLevelList()
	{
		List<Category> cacheLevelList = dao.getCacheLevelList();
		if (cacheLevelList != null && cacheLevelList.size() > 0)
		{
			// Called from initData before the card request is sent, so no level is chosen yet and
			// the first cached level becomes the default.
			pLevel = cacheLevelList.get(0);
			adapterLevel.setData(cacheLevelList);
			spinnerLevel.setSelection(0);
		}

	}

	/**
	 * 得到网络数据
	 */
	private void getLevelList()
	{
		// 执行网络请求
		dao.getLevelList(new RequestCallBack<List<Category>>()
		{
			@Override
			public void start()
			{
			}

			@Override
			public void finish(NetResponse<List<Category>> result)
			{
				if (result.netMsg.success)
				{

					if (result != null && result.content != null && result.content.size() > 0)
					{
						// 数据进入适配器并进行渲染
						List<Category> content = result.content;
						int selected = 0;
						// With no earlier choice, selected stays 0. Example: pLevel id "3" and
						// content ids "1","3","5" give selected = 1. If ids repeat, the last match
						// wins.
						for (int i = 0; pLevel != null && i < content.size(); i++)
						{
							if (content.get(i).getId().equals(pLevel.getId()))
							{
								selected = i;
							}
						}
						// pLevel is swapped for the object from the new list, so later id lookups
						// use the fresh data.
						pLevel = content.get(selected);
						adapterLevel.setData(content);
						spinnerLevel.setSelection(selected);
					}
				}

			}
		});
	}

	private void getNetData()
	{
		dao.getUselfBcard(uid, new RequestCallBack<User>()
		{
			@Override
			public void start()
			{
			}

			@Override
			public void finish(NetResponse<User> result)
			{
				if (result.netMsg.success)
				{
					bindData(result.content);
				}
			}
		});
	}

	private void bindData(User info)
	{
		if (info != null)
		{
			// The card's industry replaces the dao default, even when the card's value is null.
			industryId = info.industry;
			industryName = info.industryName;

			editName.setText(info.user == null ? "" : info.user);
			editJob.setText(info.position == null ? "" : info.position);
			editCompany.setText(info.company == null ? "" : info.company);
			// A card with no industry name shows the prompt "请选择" instead.
			tvIndustry.setText(industryName == null ? "请选择" : industryName);

			// Any sex value other than "2", including null, selects position 0, whose id is "1".
			spinnerSex.setSelection("2".equals(info.sex) ? 1 : 0);

			List<TipBean> list = adapterLevel.getList();
			// If no level list has been loaded yet, a one-item list is built from the user's own
			// level so the spinner can show it. A level list that arrives later replaces it and
			// keeps that level selected.
			if (list == null || list.isEmpty())
			{
				List<TipBean> beans = new ArrayList<TipBean>();
				Category c = new Category();
				c.id = info.plevel;
				c.name = info.positionName;
				beans.add(c);
				pLevel = c;
				adapterLevel.setData(beans);
			} else
			{
				// Matches the card's plevel by id. When nothing matches, pLevel and the spinner
				// keep their earlier default.
				for (int i = 0; i < list.size(); i++)
				{
					if (list.get(i).getId().equals(info.plevel))
					{
						pLevel = list.get(i);
						spinnerLevel.setSelection(i);
					}
				}
			}

			saveUserSelectedMagazines(info);

			// The card's icon URL is only displayed here and is not copied into the icon field.
			// Only a photo picked on this screen gives commic a value to send.
			ImageLoader.getInstance().displayImage(info.icon, imgHeader, CacheManager.getUserHeaderDisplay());

			List<UserMagazine> journals = info.journal;
			if (journals != null && journals.size() > 0)
			{
				// A card with no magazines leaves the grid as it is.
				adapter.setData(journals);
			}

			// Posted so the scroll runs after the layout pass that the newly filled fields and
			// grid cause, which returns the view to the top.
			scrollview.post(new Runnable()
			{
				@Override
				public void run()
				{
					scrollview.scrollTo(0, 0);
				}
			});

		}
	}

	/**
	 * 将用户已经选择的杂志保存到本地:</br>
	 * 1 将UserMagazine数据转为Magazine;</br>
	 * 2 保存到数据库以便于二次选择可以读出之前保存的</br>
	 * 
	 * @param info
	 */
	private void saveUserSelectedMagazines(User info)
	{
		// 1 将用户已经选择的杂志保存到本地
		LogOut.d(TAG, "	// 将用户已经选择的杂志保存到本地 :" + info);
		// A fresh list each time, so a card with a null journal saves an empty selection and not
		// an earlier one.
		userMagazines = new ArrayList<Magazine>();
		List<UserMagazine> tempList = info.journal;
		if (tempList != null)
		{
			for (UserMagazine um : tempList)
			{
				Magazine m = new Magazine();
				m.id = um.joid;
				m.nickname = um.j_name;
				m.cover = um.cover;
				userMagazines.add(m);
			}
		}
		// 保存到数据库以便于二次选择可以读出之前保存的;
		dao.saveUserSelectedMagazines(userMagazines);
	}

	private void commic()
	{
		String name = editName.getText().toString();
		String job = editJob.getText().toString();
		String company = editCompany.getText().toString();

		List<TipBean> list = adapter.getList();
		String jids = "";
		// Joins the grid's magazine ids with commas and drops the trailing one. Example: ids 7 and
		// 9 build "7,9," and become "7,9". An empty grid gives "".
		for (TipBean s : list)
		{
			jids += (s.getId() + ",");
		}

		if (!TextUtils.isEmpty(jids) && jids.endsWith(","))
			jids = jids.substring(0, jids.length() - 1);

		dao.updataUserCard(uid, icon, name, sexId, job, pLevel == null ? "0" : pLevel.getId(), company, industryId != null ? industryId : "", jids, new RequestCallBack<String>()
		{
			@Override
			public void start()
			{

			}

			@Override
			public void finish(NetResponse<String> result)
			{
				if (result.netMsg.success)
				{
					// Only a successful save sets RESULT_OK and stores the industry and magazine
					// choice locally. The screen finishes either way, so a failed save returns the
					// default cancelled result.
					setResult(RESULT_OK);
					dao.saveIndustry(industryId,industryName);
					dao.saveUserSelectedMagazines(userMagazines);
				}
				context.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a picker closed with Back, are ignored.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1:
				Category c = (Category) data.getSerializableExtra("data");
				// A category with an empty name is ignored, so the previous industry stays in
				// place.
				if (c != null && !TextUtils.isEmpty(c.getName()))
				{
					industryName = c.getName();
					tvIndustry.setText(industryName);
					industryId = c.getId();
				}
				break;
			case 3:
				// The selection is read from dao's cache, not from the Intent. A null value leaves
				// the grid as it was.
				userMagazines = dao.getCacheMagazineSelected();
				if (userMagazines != null)
				{
					adapter.setData(userMagazines);
				}
				LogOut.d(TAG, "已选择杂志的数量： " + adapter.getCount());
				break;
			case 4:
				if (data != null)
				{
					// The photo is uploaded as soon as it is picked, not when the card is saved.
					icon = data.getStringExtra("single_photo_path");
					if (!TextUtils.isEmpty(icon))
					{
						updataUserHead(icon);
					}
				}
				break;
			}
		}
	}

	private void updataUserHead(final String imgPath)
	{
		try
		{
			dao.updataUserIcon(uid, imgPath, new RequestCallBack<String>()
			{
				@Override
				public void start()
				{

				}

				@Override
				public void finish(NetResponse<String> result)
				{
					LogOut.d(TAG, "resutl  >> " + result.content);
					if (result.netMsg.success)
					{
						// The local file is shown before icon is overwritten. After the next line,
						// icon holds the server value rather than a path. optString gives "" when
						// the response has no "icon" key.
						ImageLoader.getInstance().displayImage("file://" + icon, imgHeader, CacheManager.getUserHeaderDisplay());
						try
						{
							icon = new JSONObject(result.content).optString("icon");
						}
						catch (JSONException e)
						{
							LogOut.d(TAG, "返回的头像地址错误： " + e.toString());
							e.printStackTrace();
						}
						showToast("头像上传成功");
					} else
					{
						// After a failed upload, icon keeps the local path, and commic will send
						// that.
						showToast("头像上传失败");
					}
				}
			});
		}
		catch (FileNotFoundException e)
		{
			// If updataUserIcon throws FileNotFoundException, only the stack trace is printed and
			// no toast is shown.
			e.printStackTrace();
		}
	}

	/**
	 * 设置编辑控件的状态
	 */
	private void setEditState()
	{
		editCompany.setEnabled(true);
		editJob.setEnabled(true);
		editName.setEnabled(true);
		spinnerLevel.setEnabled(true);
		spinnerSex.setEnabled(true);
	}

	@Override
	protected void setActionBarDetail()
	{
		btnRightText.setVisibility(View.VISIBLE);
		// Type 0 shows an edit button, and type 1 shows skip together with Save.
		if(type==0)
		{
			btnRightText.setText("编辑");
		}else
		{
			btnRightText.setText("跳过");
			btnSave.setVisibility(View.VISIBLE);
		}
		btnRightText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(type==1)
				{
					// Skip closes the screen without saving and without setting a result.
					finish();
				}else
				{
					btnSave.setVisibility(View.VISIBLE);
					// Disabled after one press, because editing stays on until the screen closes.
					btnRightText.setEnabled(false);
					setEditState();
				}
			}
		});
	}

}
