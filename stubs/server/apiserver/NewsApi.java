// Part of the API server stand-in.
package apiserver;

class NewsApi {
	static void register(final ApiServer s) {
	}
}
