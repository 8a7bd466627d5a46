package tool.util.text;

/**
 * Builds the text of a label: its words, size, colour and the length of the label box.
 */
public class TextBuilder {

    private final Text text = new Text();

    public TextBuilder setText(String value) {
        text.text = value;
        return this;
    }

    public TextBuilder setTextSize(float size) {
        text.size = size;
        return this;
    }

    public TextBuilder setColor(int color) {
        text.color = color;
        return this;
    }

    /**
     * Least length of the label box along the line.
     */
    public TextBuilder setMinWidth(int minWidth) {
        text.minWidth = minWidth;
        return this;
    }

    public Text build() {
        return text;
    }

    public static class Text {
        public String text;
        public float size;
        public int color;
        public int minWidth;
    }
}
