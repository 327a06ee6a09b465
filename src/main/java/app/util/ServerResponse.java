/*
 * A plain holder for a server reply: URL, message, code, body bytes and a name.
 */
package app.util;

public class ServerResponse {

	public String url;

	public String message;

	public int code;

	public byte[] content;

	public String name;

	public String getUrl() {
		return url;
	}

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public byte[] getContent() {
		return content;
	}

	public String getName() {
		return name;
	}
}
