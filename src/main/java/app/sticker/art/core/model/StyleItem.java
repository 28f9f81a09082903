package app.sticker.art.core.model;

/** One art style of the service: its id, its thumbnail's file name and its state in the strip. */
public class StyleItem {
    public Long id;
    public String image;
    public boolean selected;
    public boolean processed;
}
