/*
 * Holds one menu entry as six strings fixed at construction, with one getter for each that returns
 * the field unchanged; nothing checks or copies the values, so a null argument stays null.
 */
package org.zalbetro.phongthuy;

/**
 * One entry of a menu, as ListStory reads it and EntryAdapter shows it.
 */
public class FeedEntry {
    private final String icon;
    private final String title;
    private final String description;
    private final String url;
    private final String date;
    private final String type;

    /**
     * The arguments follow the field order, and all six are Strings, so two swapped arguments
     * still compile.
     */
    public FeedEntry(String icon, String title, String description, String url, String date, String type) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.url = url;
        this.date = date;
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
