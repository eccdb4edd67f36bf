/*
 * Carries one push notification's id, API key, title, message and URI as an XMPP IQ packet.
 * Serialising it writes back only the id.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import org.jivesoftware.smack.packet.IQ;

/**
 * The notification IQ of the androidpn namespace, filled by NotificationParser.
 */
public class NotificationMessage extends IQ {

	private String id;

	private String apiKey;

	private String title;

	private String message;

	private String uri;

	public NotificationMessage() {
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<notification xmlns=\"androidpn:iq:notification\">");
		if (id != null) {
			buf.append("<id>").append(id).append("</id>");
		}
		buf.append("</notification>");
		return buf.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
