// Part of the API server stand-in.
package apiserver;

class KnowledgeApi {
	static void register(final ApiServer s) {
	}
}
