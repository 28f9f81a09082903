/*
 * Previews each Typeface in fonts by showing the app name string in an item_font row. A recycled
 * row is reused without a holder, so for each position the text view is found again and only its
 * text and typeface are reset.
 */
package app.creation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import big.joker.cartoon.photoeditor.R;

import java.util.ArrayList;

/**
 * A list adapter that previews each font by showing the app name in it
 */

public class FontListAdapter extends BaseAdapter {

        /**
         * Typefaces in display order; a position maps straight to an index here.
         */
        public  ArrayList<Typeface> fonts;

        public LayoutInflater inflater;

        /**
         * Holds the text view of whichever row was bound last, because each getView call
         * overwrites it. It does not track any one row.
         */
        public TextView titleView;

        public FontListAdapter(Context context, ArrayList<Typeface>fonts, String title) {
            this.fonts=fonts;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            return fonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_font, null);
            }

            // The lookup runs on every call because no holder is cached in the view tag.
            titleView = convertView.findViewById(R.id.menu_item_title);
            titleView.setText(R.string.app_name);
            titleView.setTypeface(fonts.get(position));
            System.gc();
            return convertView;
        }

}
