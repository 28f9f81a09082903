/*
 * Builds a StyleItem from one JSON object by copying its id and image fields; a field that is
 * missing or can't be converted throws JSONException.
 */
package app.photo.editor.core.parsers;

import app.sticker.art.core.model.StyleItem;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one style of the ListStyles reply. */
public class StyleParser {
    public static StyleItem parse(JSONObject json) throws JSONException {
        StyleItem item = new StyleItem();
        item.id = json.getLong("id");
        item.image = json.getString("image");
        return item;
    }
}
