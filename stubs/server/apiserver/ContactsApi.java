// Part of the API server stand-in.
package apiserver;

class ContactsApi {
	static void register(final ApiServer s) {
	}
}
