package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class provides utility functions for parsing XML
 * documents with a Pull Parser.
 */
public final class XmlPullUtils {

    /**
     * Returns the value of an attribute.
     *
     * @param parser The {@link XmlPullParser} instance.
     * @param name   The name of the attribute.
     * @return The attribute value as a {@link String},
     * or <code>null</code> if the attribute is not found.
     */
    public static String getAttribute(XmlPullParser parser, String name) {
        // Compares names exactly, so case must match; with no attributes the loop is skipped and
        // null is returned.
        final int N = parser.getAttributeCount();
        for (int i = 0; i < N; i++) {
            // If the same name appears twice, the first match by index wins.
            if (parser.getAttributeName(i).equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Returns <code>true</code> if the current event is an end tag.
     */
    public static boolean isEndTag(XmlPullParser parser) throws XmlPullParserException {
        return (parser.getEventType() == XmlPullParser.END_TAG);
    }

    /**
     * Returns <code>true</code> if the current event is an end tag
     * with <em>name</em> as its tag's name.
     */
    public static boolean isEndTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
        // Checks the event type first, so getName is only called on an end tag.
        return isEndTag(parser) && parser.getName().equals(name);
    }

    /**
     * Returns <code>true</code> if the current event is a start tag.
     */
    public static boolean isStartTag(XmlPullParser parser) throws XmlPullParserException {
        return (parser.getEventType() == XmlPullParser.START_TAG);
    }

    /**
     * Returns <code>true</code> if the current event is a start tag
     * with <em>name</em> as its tag's name.
     */
    public static boolean isStartTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
        // Checks the event type first, so getName is only called on a start tag; the name
        // comparison is case-sensitive.
        return isStartTag(parser) && parser.getName().equals(name);
    }
}
