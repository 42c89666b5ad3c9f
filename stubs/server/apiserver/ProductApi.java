// Part of the API server stand-in.
package apiserver;

class ProductApi {
	static void register(final ApiServer s) {
	}
}
