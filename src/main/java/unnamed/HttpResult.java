package unnamed;

/**
 * Result of one HttpUtils request. statusCode is 0 for a 200 reply (body then holds it), 304 for
 * not modified, -1 when the request failed and the HTTP code otherwise. value is the tag the
 * caller gave, so it can tell its requests apart.
 */
public class HttpResult {

	public String url;

	public String value;

	public String body;

	public int statusCode;
}
