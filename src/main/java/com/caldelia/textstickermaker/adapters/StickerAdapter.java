/*
 * Shows drawable resource ids as ImageViews and passes a tapped id to the hosting editor activity.
 * The click listener is set once per holder and reads the holder's adapter position at tap time,
 * so it stays correct after rows are recycled or rebound.
 */
package com.caldelia.textstickermaker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldelia.textstickermaker.Activities.ActivityTextSticker;

import java.util.ArrayList;

/**
 * The grid of image stickers in the text editor; tapping one puts it on the canvas.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Has to be an ActivityTextSticker, because taps cast it to one.
     */
    private final Context context;
    private final ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers)
    {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ImageView imageView = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Each cell fills its grid column's width and is 80 dp tall.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(80 * density)));
        int padding = Math.round(8 * density);
        imageView.setPadding(padding, padding, padding, padding);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) { };
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((ActivityTextSticker) context).onImageStickerSelected(stickers.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    /**
     * Only the image changes on bind, because the click listener looks up the position itself.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((ImageView) holder.itemView).setImageResource(stickers.get(position));
    }

    @Override
    public int getItemCount()
    {
        return stickers.size();
    }
}
