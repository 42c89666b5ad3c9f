// Part of the API server stand-in.
package apiserver;

class AgentApi {
	static void register(final ApiServer s) {
	}
}
