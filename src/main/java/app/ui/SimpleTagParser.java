/*
 * Parses like TagParser but always passes null as the second argument.
 */
package app.ui;

import java.util.ArrayList;

public class SimpleTagParser extends TagParser {
    @Override
    public ArrayList<TextSegment> parseTags(String content, String key) {
        return super.parseTags(content, null);
    }
}
