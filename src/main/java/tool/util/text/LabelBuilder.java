/*
 * A fluent builder: each setter stores one LabelDrawable argument and returns the builder, and
 * setRadius passes them all to the LabelDrawable constructor. Fields never set keep Java defaults:
 * null label, 0 margin, false, 0 colour.
 */
package tool.util.text;

/**
 * Builds a {@link LabelDrawable}; {@link #setRadius(float)} ends the chain.
 */
public class LabelBuilder {

    private TextBuilder.Text label;
    private int marginTop;
    private boolean centered;
    private int backgroundColor;

    public LabelBuilder setLabel(TextBuilder.Text label) {
        this.label = label;
        return this;
    }

    public LabelBuilder setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public LabelBuilder setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public LabelBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Each call makes a new LabelDrawable from the current fields, so the builder can be changed
     * and reused.
     */
    public LabelDrawable setRadius(float radius) {
        return new LabelDrawable(label, marginTop, centered, backgroundColor, radius);
    }
}
