/*
 * Base activity whose onCreate sets the subclass's layout, installs its toolbar as the action bar
 * and then calls initToolbar. Subclasses can therefore rely on the toolbar being set inside
 * initToolbar.
 */
package app.base;

import app.cachedb.PreferenceStore;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.dralavia.sevenminspro.R;

public abstract class ToolbarActivity extends BaseActivity {
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The layout must contain a view with the id toolbar. setContentView has to run first, or
        // the lookup finds nothing.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar();
    }

    public void updateKeepScreenOn() {
        // Keep-screen-on is treated as enabled when the preference has never been saved.
        if (PreferenceStore.getBoolean(this, StringDecoder.decode("", ""), true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(lp);
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initToolbar();
}
