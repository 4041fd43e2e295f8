/*
 * Keeps the inflated root so findView can look up children in it. findView works only after
 * onCreateView has run, because rootView is null before then.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the 30-day plan fragments: inflates getLayoutId(), then runs initViews and initData.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs before initData, so the data step can fill views that are already found.
        initViews();
        initData();
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();
}
