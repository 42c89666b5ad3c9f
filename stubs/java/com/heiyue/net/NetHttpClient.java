// Stand-in for the maker's base library com.heiyue.net: posts forms to the API through loopj's client.
// When the system property api.server (e.g. http://127.0.0.1:8080) is set, its scheme, host and port
// replace those of the base URL.
package com.heiyue.net;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class NetHttpClient {
	private final Context context;
	private final String baseUrl;
	private final AsyncHttpClient client = new AsyncHttpClient() {
		// loopj hands all requests one HttpContext, where a call in flight finds another call's
		// released connection ("No wrapped connection"); each request gets its own
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.sendRequest(httpClient, new BasicHttpContext(), uriRequest, contentType, responseHandler,
					context);
		}
	};

	public NetHttpClient(Context context, String baseUrl) {
		this.context = context;
		String server = System.getProperty("api.server");
		if (server != null && server.length() > 0) {
			Uri base = Uri.parse(baseUrl);
			Uri to = Uri.parse(server);
			baseUrl = base.buildUpon().scheme(to.getScheme())
					.encodedAuthority(to.getEncodedAuthority()).build().toString();
		}
		this.baseUrl = baseUrl;
		client.setTimeout(15000);
	}

	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.post(context, baseUrl + url, params, handler);
	}
}
