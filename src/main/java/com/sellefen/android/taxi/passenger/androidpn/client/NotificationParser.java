/*
 * Smack IQ provider that builds a NotificationMessage from a notification element. It moves
 * forward through parser events and copies the text of the id, apiKey, title, message and uri
 * child tags into the message. It stops at the closing notification tag. Any other tags are
 * skipped, and missing ones leave their fields unset.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;

/**
 * A notification parser.
 * 
 */
public class NotificationParser implements IQProvider {

	public NotificationParser() {
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException   {
		boolean done = false;
		NotificationMessage notification = new NotificationMessage();
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("id".equals(parser.getName())) {
					// nextText() leaves the parser on the child's end tag, so the later name
					// checks in this pass don't match and the loop's next() moves past it.
					notification.setId(parser.nextText());
					
				}
				if ("apiKey".equals(parser.getName())) {
					notification.setApiKey(parser.nextText());
				}
				if ("title".equals(parser.getName())) {
					notification.setTitle(parser.nextText());
				}
				if ("message".equals(parser.getName())) {
					notification.setMessage(parser.nextText());
				}
				if ("uri".equals(parser.getName())) {
					notification.setUri(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// End tags of the children don't stop the loop; only the notification end tag
				// does.
				if ("notification".equals(parser.getName())) {
					done = true;
				}
			}
		}
		
		return notification;
	}

}
