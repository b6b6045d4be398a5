/*
 * Binds StickerPack entries to inflated item_pack rows that show the tray image and the name. Two
 * click listeners, one on the whole row and one on the add control, are set once per holder. Each
 * passes the holder's current position to the OnPackClickListener given at construction, which
 * decides what opening and publishing mean. The adapter keeps the caller's list and never changes
 * it.
 */
package com.caldelia.textstickermaker.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.models.StickerPack;

import java.io.File;
import java.util.List;

/**
 * Rows of the stored sticker packs, each with its tray image and name. Tapping a row opens its
 * pack; the row's add control publishes it.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListAdapter.PackHolder> {

    /** Receives the taps on a row. */
    public interface OnPackClickListener {
        void openStickerPack(int position);

        void publishPack(int position);
    }

    private final Context context;
    private final List<StickerPack> packs;
    /**
     * Required at construction and final, unlike the setter-based listener in StickerAdapter2.
     */
    private final OnPackClickListener listener;

    public StickerPackListAdapter(Context context, List<StickerPack> packs, OnPackClickListener listener) {
        this.context = context;
        this.packs = packs;
        this.listener = listener;
    }

    @Override
    public PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final PackHolder holder = new PackHolder(LayoutInflater.from(context).inflate(R.layout.item_pack, parent, false));
        // The row and its add control report the row's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openStickerPack(holder.getAdapterPosition());
            }
        });
        // The add control is a child of the row with its own listener, so a tap on it goes to
        // publishPack and not to openStickerPack.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.publishPack(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PackHolder holder, int position) {
        // The tray image is decoded from its file on every bind. A missing file gives a null
        // bitmap and an empty tray.
        StickerPack pack = packs.get(position);
        // The tray image is read from files/packs/<identifier>/<tray image>.
        holder.trayView.setImageBitmap(BitmapFactory.decodeFile(
                new File(context.getFilesDir(), "packs/" + pack.getIdentifier() + "/" + pack.getTrayImage()).getPath()));
        holder.nameView.setText(pack.getName());
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    /** The views of one row. */
    public static class PackHolder extends RecyclerView.ViewHolder {
        final ImageView trayView;
        final TextView nameView;
        final ImageView addView;

        PackHolder(View itemView) {
            super(itemView);
            // These view ids come from the item_pack layout.
            trayView = itemView.findViewById(R.id.ivTrayImage);
            nameView = itemView.findViewById(R.id.tvPackName);
            addView = itemView.findViewById(R.id.ivAddPack);
        }
    }
}
