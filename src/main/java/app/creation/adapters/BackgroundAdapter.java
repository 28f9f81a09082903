/*
 * Supplies a list or grid widget with one swatch per drawable resource id in backgroundIds. It
 * uses the same color_item layout as the fill, shadow and text color adapters. getView recycles
 * rows through a ColorResourceHolder kept in each view's tag, paints the swatch from the resource
 * id, and shows the chooser marker only on the row whose index equals selectedPosition.
 */
package app.creation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import big.joker.cartoon.photoeditor.R;

import java.util.ArrayList;

public class BackgroundAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Integer> backgroundIds;
    /**
     * Index of the highlighted swatch. It defaults to 0, so the first swatch is marked until a
     * caller sets it; a new value shows only when rows are bound again.
     */
    public int selectedPosition;

    public BackgroundAdapter(Context context, ArrayList<Integer> backgroundIds) {
        this.context = context;
        this.backgroundIds = backgroundIds;
    }

    @Override
    public int getCount() {
        return backgroundIds.size();
    }

    @Override
    public Object getItem(int position) {
        return backgroundIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorResourceHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and both
        // image views are looked up once and cached in the tag. Recycled rows skip the lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.color_item, null);
            viewHolder = new ColorResourceHolder();
            viewHolder.colorView = convertView.findViewById(R.id.text_color);
            viewHolder.chooserView = convertView.findViewById(R.id.text_color_chooser);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ColorResourceHolder) convertView.getTag();
        }

        // Each entry is a drawable resource id, not a color value, so setBackgroundResource is
        // used here rather than setBackgroundColor.
        viewHolder.colorView.setBackgroundResource(backgroundIds.get(position));
        viewHolder.chooserView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public static class ColorResourceHolder {
        public ImageView colorView, chooserView;
    }
}
