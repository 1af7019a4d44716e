package android.tlcs.xml;

/**
 * Thrown by KXmlParser when a table file does not have the shape the reader walks, such as text
 * where a tag is expected or a missing child.
 */
public class XmlPullParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlPullParserException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
