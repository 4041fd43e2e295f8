/*
 * Wraps one inflated row view and caches its child views by id, so later binds of the same row
 * skip findViewById. The holder stores itself as the root view's tag, which is how get finds it
 * again from a recycled convertView. The setters return the holder so that calls can be chained.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private final SparseArray<View> views;
    private int position;
    private Context context;
    private View rootView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        views = new SparseArray<>();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    /**
     * A non-null convertView must have been inflated here, because its tag is cast back to
     * ViewHolder. In that case the position argument is ignored and the holder keeps the position
     * it was created with.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            return (ViewHolder) convertView.getTag();
        }

    }

    public View getRootView() {
        return rootView;
    }

    // Caches looked-up child views by id
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageRes(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setText(int viewId, String value) {
        if (!TextUtils.isEmpty(value)) {
            ((TextView) findView(viewId)).setText(value);
        } else {
            ((TextView) findView(viewId)).setText("");
        }
        return this;
    }

}
