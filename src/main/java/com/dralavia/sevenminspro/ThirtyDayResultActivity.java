/*
 * Hosts a single ResultFragment in R.id.container and routes back, home and the next action either
 * to that fragment or to leaving the workout. onCreate reuses a tagged fragment restored after
 * recreation, otherwise it creates a new one. onActivityResult finds the fragment by tag to hide
 * its progress on a cancelled request or to continue the Google Fit connection. Every lookup
 * tolerates a missing fragment by checking for null.
 */
package com.dralavia.sevenminspro;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.calendar.ResultFragment;
import app.calendar.TrainingResultBaseFragment;
import app.feedback.FragmentHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import core.ExerciseDatabase;

import resultcheck.ResultCheck;
import resultguard.ResultGuard;

import ui.StatusBarUtils;

public class ThirtyDayResultActivity
  extends BaseActivity
{
  private void exitWorkout()
  {
    ExerciseDatabase.getInstance(getApplicationContext()).exit(this, true);
  }
  
  @Override
  protected String getClassName()
  {
    return StringDecoder.decode("", "");
  }
  
  @Override
  protected int getLayoutResId()
  {
    return R.layout.activity_container;
  }
  
  @Override
  protected void initToolbar()
  {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      // An empty title leaves only the up arrow on the toolbar.
      actionBar.setTitle("");
      actionBar.setDisplayHomeAsUpEnabled(true);
      StatusBarUtils.setStatusBarStyle(this, false);
      StatusBarUtils.applyStatusBarInset(this.toolbar);
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    try
    {
      // Request 0 matters only when cancelled, and then only the fragment's progress indicator is
      // hidden.
      if ((requestCode == 0) && (resultCode == RESULT_CANCELED))
      {
        // A null from findFragmentByTag survives the cast, which is why the null check follows
        // rather than precedes it.
        TrainingResultBaseFragment resultFragment = (ResultFragment)getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (resultFragment != null) {
          resultFragment.dismissProgress();
        }
      }
      // For request 3, OK continues the Google Fit connection and CANCELED hides progress. Other
      // result codes do nothing.
      if (requestCode == 3)
      {
        TrainingResultBaseFragment resultFragment = (ResultFragment)getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (resultCode == RESULT_OK)
        {
          if (resultFragment != null) {
            resultFragment.connectGoogleFit();
          }
        }
        else if ((resultCode == RESULT_CANCELED) && (resultFragment != null)) {
          resultFragment.dismissProgress();
        }
      }
    }
    catch (Exception e)
    {
      // Any exception is printed, including a ClassCastException if the tagged fragment is not a
      // ResultFragment. The superclass call below still runs.
      e.printStackTrace();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ResultGuard.attach(this);
    ResultCheck.attach(this);
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
    ResultFragment resultFragment;
    // A fragment is reused only when the activity is recreated and the manager already holds it
    // under the tag. A fresh start, or a missing tag, gets a new instance.
    if ((savedInstanceState != null) && (fragment != null)) {
      resultFragment = (ResultFragment)fragment;
    } else {
      resultFragment = ResultFragment.newInstance();
    }
    FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.container, resultFragment, StringDecoder.decode("", ""));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_next, menu);
    return true;
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back is consumed and leaves the workout only when isForeground() is true. Otherwise the
    // superclass handles the key.
    if ((isForeground()) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      exitWorkout();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    // Home leaves the workout like back. Next logs an event, stores false under a preference key
    // and asks the fragment to save and open the calendar. It returns true even when no fragment
    // is found. Any other item goes to super.
    if (itemId != android.R.id.home)
    {
      if (itemId != R.id.action_next) {
        return super.onOptionsItemSelected(item);
      }
      EventHelper.logEvent(this, StringDecoder.decode("", ""));
      PreferenceStore.putBoolean(this, StringDecoder.decode("", ""), false);
      Fragment fragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
      if (fragment != null) {
        ((ResultFragment)fragment).saveAndOpenCalendar();
      }
      return true;
    }
    exitWorkout();
    return true;
  }
}
