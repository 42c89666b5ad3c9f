// Part of the API server stand-in.
package apiserver;

class CardApi {
	static void register(final ApiServer s) {
	}
}
