package BrineVel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL with its query parameters in order; values are kept as written (encoded).
 */
public class UrlBuilder {
	private final String base;
	private final LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

	public UrlBuilder(String url) {
		int q = url.indexOf('?');
		base = q < 0 ? url : url.substring(0, q);
		if (q >= 0) {
			for (String pair : StringHelper.split(url.substring(q + 1), "&")) {
				int eq = pair.indexOf('=');
				parameters.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	/** Adds the parameter, name and value URL-encoded. */
	public void addParam(String name, String value) {
		parameters.put(StringHelper.encodeUrl(name), StringHelper.encodeUrl(value));
	}

	@Override
	public String toString() {
		StringBuilder url = new StringBuilder(base);
		char separator = '?';
		for (Map.Entry<String, String> p : parameters.entrySet()) {
			url.append(separator).append(p.getKey()).append('=').append(encode(p.getKey()));
			separator = '&';
		}
		return url.toString();
	}

	private boolean encode;

	/** Whether the values are URL-encoded when written (they are kept as given otherwise). */
	public void setEncoded(boolean encode) {
		this.encode = encode;
	}

	/** The parameter's value as written in the URL. */
	public String encode(String name) {
		String value = parameters.get(name);
		return encode ? StringHelper.encodeUrl(value) : value;
	}

	/** Takes the parameter out of the URL: it is applied after the request. */
	public void append(String name) {
		parameters.remove(name);
	}
}
