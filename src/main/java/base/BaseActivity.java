/*
 * Runs a fixed order in onCreate: the stored locale before super.onCreate, then the layout, then
 * the optional toolbar, then all eight hooks. Every hook here is empty or returns 0 or the class
 * name, so a subclass overrides only the set it uses.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralavia.sevenminspro.R;

import app.util.LocaleUtils;
import app.util.Prefs;

/**
 * Base of the 30-day plan screens. It shows the app's language kept by
 * core.ExerciseDatabase.launch, sets the layout and the toolbar (id toolbar) and then runs the
 * screen's steps. Screens use one of two sets of steps: getLayoutId, bindViews, initData,
 * setupToolbar; or getLayoutRes, findViews, init, setupActionBar.
 */
public class BaseActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and before any view is inflated, so it is in
        // place for this screen's resources.
        LocaleUtils.setLocale(this, Prefs.getString(this, Prefs.KEY_LOCALE, ""));
        super.onCreate(savedInstanceState);
        // getLayoutId wins when it is non-zero. A screen that overrides only getLayoutRes gets 0
        // from getLayoutId and falls through to its own layout.
        setContentView(getLayoutId() != 0 ? getLayoutId() : getLayoutRes());
        // Layouts without a view of this id leave toolbar null, and no support action bar is set
        // here.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Both view-binding hooks run before both data hooks, and the toolbar hooks run last, so
        // each naming set sees its views before its data step.
        bindViews();
        findViews();
        initData();
        init();
        setupToolbar();
        setupActionBar();
    }

    public int getLayoutId() {
        return 0;
    }

    public void bindViews() {
    }

    public void initData() {
    }

    public void setupToolbar() {
    }

    /**
     * Defaults to the runtime class's simple name.
     */
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    public int getLayoutRes() {
        return 0;
    }

    public void findViews() {
    }

    public void init() {
    }

    public void setupActionBar() {
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
