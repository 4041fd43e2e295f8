/*
 * Backs a list widget with a list of items and leaves the per-row filling to subclasses. getView
 * gets a recycled or newly inflated ViewHolder for the shared layout, passes it with the item to
 * bindItem, and returns the holder's root view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutResId;

    public BaseListAdapter(Context context, List<T> items, final int layoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Leaves recycling to ViewHolder.get, which inflates layoutResId only when convertView is
     * null.
     */
    private ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutResId, position);
    }

    public abstract void bindItem(ViewHolder helper, T item, int position);

    /**
     * Swaps the list reference and then redraws the list. items must not be null, because getCount
     * calls size on it.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = createViewHolder(position, convertView, parent);
        bindItem(viewHolder, getItem(position), position);
        return viewHolder.getRootView();
    }

}
