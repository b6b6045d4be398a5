/*
 * Binds each Sticker in a list to an inflated item_sticker cell, decoding its image file from the
 * app's private files directory on every bind. The remove listener is attached to each holder
 * once, at creation, and asks for the holder's position when tapped. This adapter never changes
 * the list, so the owner removes the item and notifies the adapter.
 */
package com.caldelia.textstickermaker.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.models.Sticker;

import java.io.File;
import java.util.List;

/**
 * Cells of one pack's stickers, each showing the sticker's image with a remove control that
 * reports the cell's position to the remove listener.
 */
public class StickerAdapter2 extends RecyclerView.Adapter<StickerAdapter2.StickerHolder> {

    /** Receives a cell's remove taps. */
    public interface OnStickerRemoveListener {
        void onStickerRemove(int position);
    }

    private final Context context;
    /**
     * The adapter keeps the caller's list itself, so the owner's edits show after a notify call.
     */
    private final List<Sticker> stickers;
    /**
     * Set by setOnStickerRemoveListener; remove taps call whatever listener is set at the moment
     * of the tap.
     */
    private OnStickerRemoveListener removeListener;

    public StickerAdapter2(Context context, List<Sticker> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    public void setOnStickerRemoveListener(OnStickerRemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final StickerHolder holder = new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
        // The remove control reports the cell's current position.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListener.onStickerRemove(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves the
        // cell's image empty.
        Sticker sticker = stickers.get(position);
        // The image is read from files/packs/<pack identifier>/<image file>.
        holder.stickerView.setImageBitmap(BitmapFactory.decodeFile(
                new File(context.getFilesDir(), "packs/" + sticker.getPackIdentifier() + "/" + sticker.getImageFile()).getPath()));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /** The views of one cell. */
    public static class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView stickerView;
        final ImageView removeView;

        StickerHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on every bind.
            stickerView = itemView.findViewById(R.id.ivSticker);
            removeView = itemView.findViewById(R.id.ivRemoveSticker);
        }
    }
}
