/*
 * Shows exercise instructions as a scrollable row of tabs, and each tab is backed by an asset-file
 * URL. onCreate registers the activity with ActivityTracker and calls readIntentExtras, which
 * reads the position and type extras and then builds the pager. setupViewPager asks
 * resolveAssetPath for each tab's URL, which picks a per-language file or a fallback file, and it
 * appends a position key to every tab except the first. The type extra decides both the order of
 * the category tabs and which tab opens selected. onDestroy clears the tracker's reference to this
 * screen.
 */
package com.dralavia.sevenminspro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.tabs.TabLayout;
import com.dralavia.sevenminspro.view.SMViewPager;

import java.io.IOException;
import java.io.InputStream;

import app.base.StringDecoder;
import app.base.ToolbarActivity;
import feedback.ActivityTracker;
import app.widget.TabWidthAdjuster;
import app.workout.list.TabPagerAdapter;
import processguard.ProcessGuard;
import ui.StatusBarUtils;
import windowguard.WindowGuard;

public class InstructionActivity extends ToolbarActivity {

    /**
     * Intent extra keys read by readIntentExtras; code that starts this screen must put its values
     * under these same constants.
     */
    public static final String EXTRA_POSITION = StringDecoder.decode("", "");
    public static final String EXTRA_TYPE = StringDecoder.decode("", "");
    /**
     * Defaults used when the extras are absent: position 0, and type -1, which gives the default
     * tab order with the seven-minute tab selected.
     */
    private int position = 0;
    private int type = -1;

    /**
     * Asset URL prefix and one subdirectory per category, each passed to resolveAssetPath to build
     * one tab's URL.
     */
    private final String assetRoot = StringDecoder.decode("", "");
    private final String sevenMinutesPath = StringDecoder.decode("", "");
    private final String classicPath = StringDecoder.decode("", "");
    private final String absPath = StringDecoder.decode("", "");
    private final String assPath = StringDecoder.decode("", "");
    private final String legPath = StringDecoder.decode("", "");
    private final String armPath = StringDecoder.decode("", "");
    private final String sleepPath = StringDecoder.decode("", "");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProcessGuard.guard(this);
        WindowGuard.guard(this);
        // Exposes this instance through the shared tracker; onDestroy sets the field back to null
        // so the tracker does not keep a destroyed activity.
        ActivityTracker.getInstance().instructionActivity = this;

        // setupViewPager runs from here and looks up R.id.viewpager and R.id.sliding_tabs, so
        // those views must exist by the time onCreate reaches this call.
        readIntentExtras();
    }

    @Override
    public void onDestroy() {
        ActivityTracker.getInstance().instructionActivity = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in the foreground, Back finishes the screen and consumes the key; otherwise the
        // key goes to the default handling.
        if (isForeground() && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolbar simply closes this screen instead of navigating to a
        // parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getClassName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_instruction;
    }

    @Override
    protected void initToolbar() {
        ActionBar mActionBar = getSupportActionBar();
        // getSupportActionBar can return null; in that case the title, the up arrow and the
        // status-bar styling are all skipped together.
        if (null != mActionBar) {
            mActionBar.setTitle(R.string.instruction);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            StatusBarUtils.setStatusBarStyle(this, false);
            StatusBarUtils.applyStatusBarInset(toolbar);
        }
    }

    /**
     * Builds the URL for one category by taking the language code of the current locale and
     * joining it into a localized file name under the subdirectory. One language code is first
     * rewritten according to the locale's country. Opening that file through the AssetManager
     * serves as an existence test: if it throws IOException, the URL falls back to the
     * subdirectory's default file. The stream is opened only for this check and is closed before
     * returning.
     */
    private String resolveAssetPath(String subDir) {
        String lang = getResources().getConfiguration().locale.getLanguage();
        if (lang.equals(StringDecoder.decode("", ""))) {
            if (getResources().getConfiguration().locale.getCountry()
                    .equals(StringDecoder.decode("", "")))
                lang = StringDecoder.decode("", "");
            else
                lang = StringDecoder.decode("", "");
        }
        // Optimistic localized URL, replaced below when the localized asset cannot be opened.
        String url = assetRoot + subDir + StringDecoder.decode("", "") + (lang) + StringDecoder.decode("", "");
        InputStream ins = null;
        // Fall back to the default file when the localized asset is missing
        try {
            // Checks the same relative path without assetRoot; assetRoot only prefixes the
            // returned URL.
            ins = getResources().getAssets().open(
                    subDir + StringDecoder.decode("", "") + (lang) + StringDecoder.decode("", ""));
            if (ins == null) {
                url = assetRoot + subDir + StringDecoder.decode("", "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            url = assetRoot + subDir + StringDecoder.decode("", "");
        }
        // Errors on close are ignored because the stream was opened only to test that the file
        // exists.
        if (ins != null)
            try {
                ins.close();
            } catch (IOException ignored) {
            }
        return url;
    }

    /**
     * Fills the adapter with seven tabs. The seven-minute tab always comes first and gets no key;
     * the category matching type moves to second place, and the rest keep their relative order.
     * Example: type 3 gives seven-minute, leg, classic, abs, ass, arm, sleep. Types without a case
     * label, including -1 and 4, use the default order that starts with classic.
     */
    private void setupViewPager() {
        SMViewPager viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Suffix made of a decoded prefix followed by the position extra; for example, position 2
        // appends the prefix and then 2. It is added to every category URL but not to the
        // seven-minute one.
        String key = StringDecoder.decode("", "") + position;
        switch (type) {
            // Written first, but Java matches case labels by value, so this branch handles only
            // types that have no label below.
            default: {
                adapter.addTab(getString(R.string.btn_seven_mins_text),
                        resolveAssetPath(sevenMinutesPath));
                adapter.addTab(getString(R.string.classic), resolveAssetPath(classicPath) + key);
                adapter.addTab(getString(R.string.abs), resolveAssetPath(absPath) + key);
                adapter.addTab(getString(R.string.ass), resolveAssetPath(assPath) + key);
                adapter.addTab(getString(R.string.leg), resolveAssetPath(legPath) + key);
                adapter.addTab(getString(R.string.arm), resolveAssetPath(armPath) + key);
                adapter.addTab(getString(R.string.sleep), resolveAssetPath(sleepPath) + key);

            }
            break;

            case 1: {
                adapter.addTab(getString(R.string.btn_seven_mins_text),
                        resolveAssetPath(sevenMinutesPath));
                adapter.addTab(getString(R.string.abs), resolveAssetPath(absPath) + key);
                adapter.addTab(getString(R.string.classic), resolveAssetPath(classicPath) + key);
                adapter.addTab(getString(R.string.ass), resolveAssetPath(assPath) + key);
                adapter.addTab(getString(R.string.leg), resolveAssetPath(legPath) + key);
                adapter.addTab(getString(R.string.arm), resolveAssetPath(armPath) + key);
                adapter.addTab(getString(R.string.sleep), resolveAssetPath(sleepPath) + key);
            }
            break;

            case 2: {
                adapter.addTab(getString(R.string.btn_seven_mins_text),
                        resolveAssetPath(sevenMinutesPath));
                adapter.addTab(getString(R.string.ass), resolveAssetPath(assPath) + key);
                adapter.addTab(getString(R.string.classic), resolveAssetPath(classicPath) + key);
                adapter.addTab(getString(R.string.abs), resolveAssetPath(absPath) + key);
                adapter.addTab(getString(R.string.leg), resolveAssetPath(legPath) + key);
                adapter.addTab(getString(R.string.arm), resolveAssetPath(armPath) + key);
                adapter.addTab(getString(R.string.sleep), resolveAssetPath(sleepPath) + key);
            }
            break;

            case 3: {
                adapter.addTab(getString(R.string.btn_seven_mins_text),
                        resolveAssetPath(sevenMinutesPath));
                adapter.addTab(getString(R.string.leg), resolveAssetPath(legPath) + key);
                adapter.addTab(getString(R.string.classic), resolveAssetPath(classicPath) + key);
                adapter.addTab(getString(R.string.abs), resolveAssetPath(absPath) + key);
                adapter.addTab(getString(R.string.ass), resolveAssetPath(assPath) + key);
                adapter.addTab(getString(R.string.arm), resolveAssetPath(armPath) + key);
                adapter.addTab(getString(R.string.sleep), resolveAssetPath(sleepPath) + key);
            }
            break;

            case 5: {
                adapter.addTab(getString(R.string.btn_seven_mins_text),
                        resolveAssetPath(sevenMinutesPath));
                adapter.addTab(getString(R.string.arm), resolveAssetPath(armPath) + key);
                adapter.addTab(getString(R.string.classic), resolveAssetPath(classicPath) + key);
                adapter.addTab(getString(R.string.abs), resolveAssetPath(absPath) + key);
                adapter.addTab(getString(R.string.ass), resolveAssetPath(assPath) + key);
                adapter.addTab(getString(R.string.leg), resolveAssetPath(legPath) + key);
                adapter.addTab(getString(R.string.sleep), resolveAssetPath(sleepPath) + key);
            }
            break;

            case 6: {
                adapter.addTab(getString(R.string.btn_seven_mins_text),
                        resolveAssetPath(sevenMinutesPath));
                adapter.addTab(getString(R.string.sleep), resolveAssetPath(sleepPath) + key);
                adapter.addTab(getString(R.string.classic), resolveAssetPath(classicPath) + key);
                adapter.addTab(getString(R.string.abs), resolveAssetPath(absPath) + key);
                adapter.addTab(getString(R.string.ass), resolveAssetPath(assPath) + key);
                adapter.addTab(getString(R.string.leg), resolveAssetPath(legPath) + key);
                adapter.addTab(getString(R.string.arm), resolveAssetPath(armPath) + key);

            }
            break;
        }
        // TabLayout takes its tab titles from this adapter once it is linked to the pager below.
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        new TabWidthAdjuster(tabLayout, viewPager).setActive(true);
        // Selects the tab by title rather than by index, so the choice follows the reordering
        // above. Type -1 opens the seven-minute tab; types 1, 2, 3, 5 and 6 open their own
        // category in second place; any other type, such as 4, opens classic, which is second in
        // the default order.
        switch (type) {
            case -1:
                viewPager.setCurrentItem(adapter.indexOfTitle(getString(R.string.btn_seven_mins_text)));

                break;
            case 1:
                viewPager.setCurrentItem(adapter.indexOfTitle(getString(R.string.abs)));

                break;
            case 2:
                viewPager.setCurrentItem(adapter.indexOfTitle(getString(R.string.ass)));

                break;
            case 3:
                viewPager.setCurrentItem(adapter.indexOfTitle(getString(R.string.leg)));

                break;
            case 5:
                viewPager.setCurrentItem(adapter.indexOfTitle(getString(R.string.arm)));

                break;
            case 6:
                viewPager.setCurrentItem(adapter.indexOfTitle(getString(R.string.sleep)));

                break;
            default:
                viewPager.setCurrentItem(adapter.indexOfTitle(getString(R.string.classic)));

                break;

        }
    }

    /**
     * Public, and it rebuilds the pager with a new adapter on every call, so calling it again
     * re-reads the current intent and replaces the tabs.
     */
    public void readIntentExtras() {
        Intent receivedIntent = getIntent();
        position = receivedIntent.getIntExtra(EXTRA_POSITION, 0);
        type = receivedIntent.getIntExtra(EXTRA_TYPE, -1);
        setupViewPager();

    }

}
