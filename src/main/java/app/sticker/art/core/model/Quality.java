package app.sticker.art.core.model;

/** The quality of a generated image; its name is sent as the request parameter t. */
public enum Quality {
    NORMAL, PREMIUM, PRINT
}
