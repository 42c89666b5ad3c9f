/*
 * Base fragment that creates a server DAO and a Handler each time it is attached to an activity,
 * logs its lifecycle, and reports page start and end to the analytics agent on resume and pause.
 * The DAO and handler are null until onAttach runs, so subclasses may use them only from
 * attachment onward.
 */
package com.project.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heiyue.util.LogOut;
import com.project.dao.ServerDao;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	protected ServerDao dao;
	/**
	 * Uses the full class name, unlike the simple name used by BaseActivity.
	 */
	protected String TAG = this.getClass().getName();
	protected Handler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogOut.d(TAG, "-onAttach()");
		dao = new ServerDao(activity);
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogOut.d(TAG, "-onCreateView()");
		// Returns the Fragment default, which is null, so subclasses that show a UI must override
		// this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogOut.d(TAG, "-onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogOut.d(TAG, "-onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogOut.d(TAG, "-onResume()");
		// The full class name is the page name, matched by onPageEnd in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		LogOut.d(TAG, "-onPause()");
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
