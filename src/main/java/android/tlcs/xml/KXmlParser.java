package android.tlcs.xml;

import java.io.IOException;
import java.io.InputStream;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * Pull parser for the table files. It hands every call on to the parser Android serves
 * (Xml.newPullParser()) and turns its org.xmlpull exception into ours, so the event codes and the
 * nextTag/nextText rules are the usual XmlPull ones.
 */
public class KXmlParser {
	public static final int START_TAG = XmlPullParser.START_TAG;
	public static final int END_DOCUMENT = XmlPullParser.END_DOCUMENT;

	private XmlPullParser parser = Xml.newPullParser();

	/**
	 * A null encoding lets the parser take it from the XML declaration.
	 */
	public void setInput(InputStream is, String encoding) throws XmlPullParserException {
		try {
			parser.setInput(is, encoding);
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	public int getEventType() throws XmlPullParserException {
		try {
			return parser.getEventType();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	public int next() throws XmlPullParserException, IOException {
		try {
			return parser.next();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	/**
	 * Skips whitespace to the next start or end tag; any other text throws.
	 */
	public int nextTag() throws XmlPullParserException, IOException {
		try {
			return parser.nextTag();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	/**
	 * On a start tag, reads the text up to its end tag and stops on the end tag.
	 */
	public String nextText() throws XmlPullParserException, IOException {
		try {
			return parser.nextText();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	/**
	 * Tag name on START_TAG and END_TAG, null on other events.
	 */
	public String getName() {
		return parser.getName();
	}
}
