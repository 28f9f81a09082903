/*
 * Shows one swatch per ARGB color integer in colors, painting it with setBackgroundColor. Rows
 * come from color_item and are recycled through a ColorChooserHolder kept in the view tag. The
 * chooser marker is visible only on the row whose index equals selectedPosition, so exactly one
 * row is marked while that index is in range.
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

/**
 * A display adapter for a list of colors
 */
public class ShadowColorAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Integer> colors;
    /**
     * Highlighted index, 0 by default; rows show a change only after they are bound again.
     */
    public  int selectedPosition;


    public ShadowColorAdapter(Context context, ArrayList<Integer> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorChooserHolder viewHolder;
        // Only a fresh row is inflated and searched; recycled rows reuse the holder from their
        // tag.
        if (convertView == null){
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.color_item,null);
            viewHolder= new ColorChooserHolder();
            viewHolder.colorView= convertView.findViewById(R.id.text_color);
            viewHolder.chooserView= convertView.findViewById(R.id.text_color_chooser);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ColorChooserHolder) convertView.getTag();
        }

        // For example, 0xFF000000 paints the swatch opaque black.
        viewHolder.colorView.setBackgroundColor(colors.get(position));
        viewHolder.chooserView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public static class ColorChooserHolder {
        public ImageView colorView,chooserView;
    }
}
