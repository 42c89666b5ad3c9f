/*
 * Acts as a process-wide event hub: a lazily created singleton holds three listener lists. Each
 * noti method walks one list and calls the matching callback on every registered listener, in
 * registration order, on the caller's thread. Callers register through the add methods and do not
 * receive events fired before they registered. Noti values name the event kind passed through the
 * two generic channels.
 */
package com.project.util;

import java.util.ArrayList;
import java.util.List;

public class ListenerManager {
	/**
	 * volatile is required for the double-checked locking in getInstance, so that no thread sees a
	 * partly built instance.
	 */
	private static volatile ListenerManager instance;
	public static enum Noti {
		LOCATION
	}
	private ListenerManager(){}
	/**
	 * The first null check skips locking once the instance exists; the second, inside the lock,
	 * stops two racing threads from each creating an instance.
	 */
	public static ListenerManager getInstance() {
		if (instance == null) {
			synchronized (ListenerManager.class) {
				if (instance == null) {
					instance = new ListenerManager();
				}
			}
		}
		return instance;
	}
	public interface ListenerNetworkStatus {
		public void onNetworkOpen();
		public void onNetworkClose();
		
		public void onConnecting();
		public void onConnectSucess();
		public void onConnectFailed();
		
		public void onLogining();
		public void onLoginSucess();
		public void onLoginFailed();
	}
	public interface ListenerNoti {
		public void notiChg(final Noti vNoti);
	}
	public interface ListenerValueInfo {
		public void notiChg(Noti vNoti, Object... param);
	}

	/**
	 * These lists have no removal and no duplicate check: a listener added twice is called twice,
	 * and every listener stays referenced for the life of the singleton.
	 */
	List<ListenerNoti> mListenerNotiList = new ArrayList<ListenerNoti>();
	public void notiListenerNoti(Noti vNoti) {
		for (ListenerNoti each : mListenerNotiList) {
			each.notiChg(vNoti);
		}
	}
	public void addListenerNoti(ListenerNoti vListenerNoti) {
		mListenerNotiList.add(vListenerNoti);
	}
	
	List<ListenerValueInfo> mListenerValueInfoList = new ArrayList<ListenerValueInfo>();
	/**
	 * The varargs array is passed on as the same Object array reference, so every listener
	 * receives the same param instance.
	 */
	public void notiListenerValueInfo(Noti vNoti,Object... param) {
		for (ListenerValueInfo each : mListenerValueInfoList) {
			each.notiChg(vNoti,param);
		}
	}
	public void addListenerValueInfo(ListenerValueInfo vListenerValueInfo) {
		mListenerValueInfoList.add(vListenerValueInfo);
	}
	
	List<ListenerNetworkStatus> mListenerNetworkStatus = new ArrayList<ListenerNetworkStatus>();
	public void addListenerNetworkStatus(ListenerNetworkStatus vListenerNetworkStatus) {
		mListenerNetworkStatus.add(vListenerNetworkStatus);
	}
	
	public void notiNetworkOpen() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onNetworkOpen();
		}
	}
	
	public void notiNetworkClose() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onNetworkClose();
		}
	}
	
	public void notiConnecting() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onConnecting();
		}
	}
	
	public void notiConnectSucess() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onConnectSucess();
		}
	}
	
	public void notiConnectFailed() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onConnectFailed();
		}
	}
	
	public void notiLogining() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onLogining();
		}
	}
	
	public void notiLoginSucess() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onLoginSucess();
		}
	}
	
	public void notiLoginFailed() {
		for (ListenerNetworkStatus each : mListenerNetworkStatus) {
			each.onLoginFailed();
		}
	}
}
