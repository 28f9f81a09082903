/*
 * Binds saved creation image paths to RecyclerView rows, showing each thumbnail from its path
 * string and wiring zoom, share and delete handlers for each row. Each handler gets this adapter
 * and the bound position, and reaches the hosting screen by casting listener to
 * MyCreationActivity, so the callback passed in must be that activity. CreationCallback declares
 * no methods and serves only as that handle. The context argument is not stored.
 */
package app.creation.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import big.joker.cartoon.photoeditor.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter listing saved creations with zoom, share and delete actions
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {

    public CreationCallback listener;
    /**
     * Path strings, one per row; getItemCount reads its size, so the row count follows this list.
     */
    public ArrayList<String> paths;

    public CreationAdapter(Context context, CreationCallback listener, ArrayList<String> paths) {
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false));
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, int position) {
        // The thumbnail comes from paths; zoom and share read MyCreationActivity.savedImages, the
        // same list, at the same position.
        holder.imageView.setImageURI(Uri.parse(paths.get(position)));
        // New listeners are built on every bind so that the position they carry matches the row
        // now shown, since RecyclerView reuses holders across positions.
        holder.imageView.setOnClickListener(new CreationZoomListener(this, position));
        holder.shareButton.setOnClickListener(new CreationShareListener(this, position));
        holder.deleteButton.setOnClickListener(new CreationDeleteListener(this, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface CreationCallback {
    }

    /**
     * Caches the thumbnail and the two action containers from mycreation_items so that binding
     * does no view lookups.
     */
    public class CreationViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public LinearLayout shareButton, deleteButton;

        public CreationViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_creationimage);
            shareButton = view.findViewById(R.id.ll_share);
            deleteButton = view.findViewById(R.id.ll_delete);
        }
    }
}
