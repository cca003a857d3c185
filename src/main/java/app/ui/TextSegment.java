/*
 * Holds one tag's text, range, colour and style, or the full text.
 */
package app.ui;

public class TextSegment {
    public String fullText = "";
    public int start;
    public int end;
    public String text = "";
    public String color = "";
    public String style = "";
}
