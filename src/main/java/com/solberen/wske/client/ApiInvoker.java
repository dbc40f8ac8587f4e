package com.solberen.wske.client;

import com.fasterxml.jackson.databind.JavaType;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Sends the API classes' requests: JSON bodies through JsonUtil's mapper, JSON replies read back
 * into models. A 404 reads as no result; any other status of 300 or more is an ApiException
 * carrying the reply's body.
 */
public class ApiInvoker {
	/**
	 * One shared instance. The class keeps no fields of its own, so every caller can use it.
	 */
	private static final ApiInvoker INSTANCE = new ApiInvoker();

	public static ApiInvoker getInstance() {
		return INSTANCE;
	}

	public String invokeAPI(String host, String path, final String method, Map<String, String> query, Object body)
			throws ApiException {
		// host and path are joined as they stand, so one of them must supply the slash between
		// them.
		StringBuilder url = new StringBuilder(host).append(path);
		try {
			if (query != null) {
				String separator = "?";
				for (Map.Entry<String, String> entry : query.entrySet()) {
					// Entries with a null value are left out. The first kept entry gets '?' and
					// the rest '&'. For example, {a=1, b=null, c=x y} gives ?a=1&c=x+y.
					if (entry.getValue() != null) {
						url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
						separator = "&";
					}
				}
			}
			// The method string is sent exactly as given, and this request type can carry a body
			// whatever the method is.
			HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
				@Override
				public String getMethod() {
					return method;
				}
			};
			request.setURI(URI.create(url.toString()));
			request.setHeader("Accept", "application/json");
			if (body != null) {
				StringEntity entity = new StringEntity(serialize(body), "UTF-8");
				entity.setContentType("application/json");
				request.setEntity(entity);
			}
			return execute(request);
		} catch (IOException e) {
			// I/O and encoding failures become status 500, so callers see every failure as an
			// ApiException.
			throw new ApiException(500, e.getMessage());
		}
	}

	/** Each request has a client of its own, since a client holds one connection at a time. */
	private String execute(HttpRequestBase request) throws IOException, ApiException {
		HttpClient client = new DefaultHttpClient();
		int status;
		String text;
		try {
			HttpResponse response = client.execute(request);
			status = response.getStatusLine().getStatusCode();
			text = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// The body is read before shutdown because reading it needs the open connection.
			// Shutdown runs even when the request throws.
			client.getConnectionManager().shutdown();
		}
		// A 404 counts as no result, not an error, and deserialize then turns the null into null.
		if (status == 404) {
			return null;
		}
		// Any status from 300 upward throws, with the reply body as the message.
		if (status >= 300) {
			throw new ApiException(status, text);
		}
		return text;
	}

	public static String serialize(Object body) throws ApiException {
		try {
			return JsonUtil.getJsonMapper().writeValueAsString(body);
		} catch (IOException e) {
			throw new ApiException(500, e.getMessage());
		}
	}

	/**
	 * @param containerType "list" for a JSON array of cls, else one cls
	 * @return null for an empty reply
	 */
	public static Object deserialize(String json, String containerType, Class<?> cls) throws ApiException {
		// A reply of only whitespace counts as empty.
		if (json == null || json.trim().isEmpty()) {
			return null;
		}
		try {
			if ("list".equals(containerType)) {
				// The collection type keeps cls as the element type. Reading into List.class alone
				// would give maps instead of models.
				JavaType type = JsonUtil.getJsonMapper().getTypeFactory().constructCollectionType(List.class, cls);
				return JsonUtil.getJsonMapper().readValue(json, type);
			}
			return JsonUtil.getJsonMapper().readValue(json, cls);
		} catch (IOException e) {
			throw new ApiException(500, e.getMessage());
		}
	}
}
