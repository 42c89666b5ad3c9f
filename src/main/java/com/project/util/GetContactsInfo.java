/*
 * Reads contacts through ContactsUtil from two sources, chosen by the arguments 1 and 2, and maps
 * each one into a FriendBean with its name, phone and two spelling keys built by PinYinUtil. Every
 * call queries both sources again and returns a new list.
 */
package com.project.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.heiyue.bean.PhoneContact;
import com.heiyue.util.ContactsUtil;
import com.project.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从SIM卡和本地通讯录中获取好友信息,并转为实体bean集合
 * */
public class GetContactsInfo {
	List<FriendBean> localList = new ArrayList<FriendBean>();
	List<FriendBean> SIMList = new ArrayList<FriendBean>();
	FriendBean user, SIMFriendBean;
	Context context;

	public GetContactsInfo(Context context) {
		this.context = context;
	}

	@SuppressLint("DefaultLocale")
	public List<FriendBean> getContacts() {
		List<PhoneContact> localContactList = ContactsUtil.getPhoneContacts(
				context, 1);
		List<PhoneContact> SIMContactList = ContactsUtil.getPhoneContacts(
				context, 2);
		List<FriendBean> contactList = new ArrayList<FriendBean>();
		for (PhoneContact bean : localContactList) {
			FriendBean localFriend = new FriendBean();
			localFriend.name = bean.contactName;
			localFriend.phone = bean.mbnumber;
			// Pys holds the first-letter spelling of the name, upper-cased in the default locale
			// (hence the DefaultLocale suppression); Bean_prefix keeps the full spelling
			// unchanged.
			localFriend.Pys = PinYinUtil.CN2FirstSpell(bean.contactName).toUpperCase();
			localFriend.Bean_prefix = PinYinUtil.CN2Spell(bean.contactName);
			contactList.add(localFriend);
		}
		// Second-source entries are appended after the first-source ones with no de-duplication,
		// so a contact stored in both sources appears twice.
		for (PhoneContact bean : SIMContactList) {
			FriendBean simFriend = new FriendBean();
			simFriend.name = bean.contactName;
			simFriend.phone = bean.mbnumber;
			simFriend.Pys = PinYinUtil.CN2FirstSpell(bean.contactName).toUpperCase();
			simFriend.Bean_prefix = PinYinUtil.CN2Spell(bean.contactName);
			contactList.add(simFriend);
		}
		return contactList;
	}
}
