/*
 * Plain holder of one entry with authorName, authorUrl and sortOrder; it has no behavior.
 */
package app.game.config;

public class TextItem {
    public String authorName;

    public String authorUrl;

    public int sortOrder;
}
