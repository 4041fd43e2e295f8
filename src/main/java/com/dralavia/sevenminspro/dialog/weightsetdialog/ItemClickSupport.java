/*
 * Turns taps on RecyclerView item views into adapter positions. One instance per RecyclerView is
 * kept in the view's tag under R.id.item_click_support, so repeated attachTo calls return the same
 * object. A shared click listener is installed on each item view as it attaches. On a click, the
 * view's holder supplies the adapter position, which is passed to the registered
 * OnItemClickListener.
 */
package com.dralavia.sevenminspro.dialog.weightsetdialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.sevenminspro.R;

public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current adapter position, and that value is passed on unchanged.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A view that attaches while no listener is set gets no click listener, so the
            // listener should be set before items attach, as the
            // attachTo(...).setOnItemClickListener chain does.
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    /**
     * Storing itself as the tag before listening lets a later attachTo on the same RecyclerView
     * find this instance instead of adding a second attach listener.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public static ItemClickSupport attachTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }


    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface ItemClickHandle {
    }

}
