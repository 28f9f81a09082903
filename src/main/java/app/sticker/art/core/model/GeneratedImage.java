package app.sticker.art.core.model;

/** A result image of the art service, by its address. */
public class GeneratedImage {
    public String url;
}
