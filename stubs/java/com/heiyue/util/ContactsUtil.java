// Stand-in for the maker's base library com.heiyue.util: reading the phone's and the SIM's contacts.
package com.heiyue.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.heiyue.bean.PhoneContact;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtil {

	/** Contacts with a number, from the phone's address book (type 1) or the SIM card (type 2); never null. */
	public static List<PhoneContact> getPhoneContacts(Context context, int type) {
		List<PhoneContact> list = new ArrayList<PhoneContact>();
		Uri uri;
		String nameColumn, numberColumn;
		if (type == 2) {
			uri = Uri.parse("content://icc/adn");
			nameColumn = "name";
			numberColumn = "number";
		} else {
			uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			nameColumn = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
			numberColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { nameColumn, numberColumn }, null, null, null);
			if (cursor == null) {
				return list;
			}
			int nameIndex = cursor.getColumnIndex(nameColumn);
			int numberIndex = cursor.getColumnIndex(numberColumn);
			while (cursor.moveToNext()) {
				String number = cursor.getString(numberIndex);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				number = number.replaceAll("[\\s-]", "");
				String name = cursor.getString(nameIndex);
				PhoneContact contact = new PhoneContact();
				contact.contactName = TextUtils.isEmpty(name) ? number : name;
				contact.mbnumber = number;
				list.add(contact);
			}
		} catch (Exception e) {
			LogOut.d("ContactsUtil", "读取联系人失败: " + e);
			list.clear();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
