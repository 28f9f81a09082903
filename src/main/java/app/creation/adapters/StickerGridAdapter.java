/*
 * Fills a grid with sticker images, one per drawable resource id in stickerIds, loading each into
 * the row's img_editing view through Glide. Rows are recycled without a holder, so the image view
 * is looked up on every call.
 */
package app.creation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import big.joker.cartoon.photoeditor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StickerGridAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Integer> stickerIds;
    /**
     * imageView and inflater keep only the values from the last getView call, which overwrites
     * them each time.
     */
    public ImageView imageView;
    public LayoutInflater inflater;

    public StickerGridAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.sticker_item, null);
        }
        imageView = convertView.findViewById(R.id.img_editing);

        // Glide loads the resource id into the view, and a new load into a recycled view replaces
        // the earlier request for that view.
        Glide.with(context).load(stickerIds.get(position)).into(imageView);
        System.gc();
        return convertView;
    }
}
