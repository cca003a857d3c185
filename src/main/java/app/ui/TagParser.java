/*
 * Turns brace tags into TextSegments holding each tag's inner text, colour, style and range in the
 * rewritten text. The color and style fields are scratch state overwritten for every tag, so an
 * instance should not parse on two threads at once.
 */
package app.ui;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagParser {

    public String color;
    public String style;

    public String getColor() {
        return color;
    }

    // Parses "{text||color||style}" tags; the first segment holds the full text with the tags replaced.
    public ArrayList<TextSegment> parseTags(String text, String styleText) {
        ArrayList<TextSegment> segments = new ArrayList<TextSegment>();
        StringBuffer sBuffer = new StringBuffer(text.length());
        // The escapes are the braces; the lazy match ends each tag at its first closing brace, and
        // a tag cannot span lines.
        String regex = "(\\u007B)(.*?)(\\u007D)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while (m.find()) {
            String result = m.group();
            // text already has the earlier tags replaced, so this is the position in the output.
            // For "a{bc||red}d{e}", the first tag gives 1 to 3; text then becomes "abcd{e}", and
            // "{e}" gives 4 to 5.
            int startIndex = text.indexOf(m.group());
            // Pieces past the third are ignored; the braces left on the first and last pieces are
            // stripped below.
            String[] values = result.split("\\|\\|");
            String txt = "";
            if (values.length >= 1) {
                txt = values[0].replace("{", "").replace("}", "");
            }
            // A tag without colour or style has none: the fields are cleared for each tag.
            setColor("");
            setStyle("");
            if (values.length >= 2) {
                setColor(values[1].replace("{", "").replace("}", ""));
            }
            if (values.length >= 3) {
                setStyle(values[2].replace("{", "").replace("}", ""));
            }
            try {
                m.appendReplacement(sBuffer, Matcher.quoteReplacement(txt));
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            text = text.replaceFirst(regex, Matcher.quoteReplacement(txt));

            TextSegment segment = new TextSegment();
            segment.start = startIndex;
            segment.end = startIndex + txt.length();
            segment.text = txt;
            segment.color = getColor();
            segment.style = getStyle();
            segments.add(segment);
        }
        m.appendTail(sBuffer);
        TextSegment full = new TextSegment();
        full.fullText = sBuffer.toString();

        segments.add(0, full);
        return segments;
    }


    public void setColor(String color) {
        this.color = color;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
