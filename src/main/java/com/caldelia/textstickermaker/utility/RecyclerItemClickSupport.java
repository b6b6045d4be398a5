/*
 * Gives a RecyclerView item-tap callbacks by setting one shared click listener on each child view
 * as it attaches, so recycled and newly bound views are covered without adapter changes. On a tap
 * the listener looks up the view's adapter position and forwards it to the
 * RecyclerItemClickListener that was set last. attach keeps the instance in the view's tag under
 * R.id.item_click_support, so repeated calls return the same object and register the attach
 * listener only once.
 */
package com.caldelia.textstickermaker.utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldelia.textstickermaker.R;

/**
 * Item taps for a RecyclerView: every item view attached to it gets a click listener that reports
 * the item's position. A RecyclerView has at most one, kept in its tag.
 */
public class RecyclerItemClickSupport
{
    /**
     * Told which item of the RecyclerView was tapped.
     */
    public interface RecyclerItemClickListener
    {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    /**
     * Replaced by each setOnItemClickListener call; it must be set before an item is tapped.
     */
    private RecyclerItemClickListener itemClickListener;

    // Set on each item view: reports the tapped view's adapter position.
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // This is the position in the adapter, not the child index in the layout, so it
            // matches the data list.
            int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
            itemClickListener.onItemClick(recyclerView, position, view);
        }
    };

    private RecyclerItemClickSupport(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        // Tagging first lets later attach calls find this instance instead of building another.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
        {
            @Override
            public void onChildViewAttachedToWindow(View view)
            {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view)
            {
            }
        });
    }

    // Returns the RecyclerView's click support, creating it on the first call.
    public static RecyclerItemClickSupport attach(RecyclerView recyclerView)
    {
        RecyclerItemClickSupport support = (RecyclerItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support != null ? support : new RecyclerItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener)
    {
        itemClickListener = listener;
    }
}
