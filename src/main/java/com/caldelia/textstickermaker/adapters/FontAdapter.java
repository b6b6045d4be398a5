/*
 * Builds plain TextViews in code, each showing "Abc". On bind, each view gets the typeface for its
 * position and a border if it is the selected one. The owner moves the selection with
 * setSelectedPosition, which redraws the whole list so the old frame goes away. Entry 0 of the
 * list is never read as a file name.
 */
package com.caldelia.textstickermaker.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelia.textstickermaker.R;

import java.util.ArrayList;

/**
 * The horizontal font list of the text editor: each row shows a sample in its font, and the font in
 * use is framed. Position 0 ("default") is the default typeface, the others are files in
 * assets/fonts.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context context;
    private final ArrayList<String> fonts;
    /**
     * Starts at 0, so the default font is framed until the owner says otherwise.
     */
    private int selectedPosition;

    public FontAdapter(Context context, ArrayList<String> fonts)
    {
        this.context = context;
        this.fonts = fonts;
    }

    // Marks the font at position as the one in use.
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 12 dp to pixels; on a density of 2.0 this gives 24 px on each side.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        // The size is in sp, so it follows the user's font scale.
        textView.setTextSize(22f);
        textView.setText("Abc");
        return new RecyclerView.ViewHolder(textView) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        TextView textView = (TextView) holder.itemView;
        // A new Typeface is created from the asset on every bind.
        textView.setTypeface(position == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts.get(position)));
        // Resource 0 clears the background, so a recycled view does not keep an old frame.
        textView.setBackgroundResource(position == selectedPosition ? R.drawable.border : 0);
    }

    @Override
    public int getItemCount()
    {
        return fonts.size();
    }
}
