/*
 * Builds ImageViews in code and binds each one to a drawable resource id from the list. The
 * selected position gets a border, and changing the selection redraws the whole list so only one
 * cell stays framed.
 */
package com.caldelia.textstickermaker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldelia.textstickermaker.R;

import java.util.ArrayList;

/**
 * The horizontal pattern list of the text editor: one image per pattern, the one in use framed.
 */
public class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context context;
    private final ArrayList<Integer> patterns;
    /**
     * Starts at 0, so the first pattern is framed until the owner says otherwise.
     */
    private int selectedPosition;

    public PatternAdapter(Context context, ArrayList<Integer> patterns)
    {
        this.context = context;
        this.patterns = patterns;
    }

    // Marks the pattern at position as the one in use.
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ImageView imageView = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Cells are 56 dp wide and as tall as the list; at a density of 3.0 that is 168 px wide.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(Math.round(56 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = Math.round(4 * density);
        imageView.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(imageView) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(patterns.get(position));
        // Resource 0 resets recycled views that were framed before.
        imageView.setBackgroundResource(position == selectedPosition ? R.drawable.border : 0);
    }

    @Override
    public int getItemCount()
    {
        return patterns.size();
    }
}
