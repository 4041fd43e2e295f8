/*
 * Tracks whether the activity is past onSaveInstanceState or onStop in the inBackground flag.
 * While that flag is set, back presses are ignored and other keys are swallowed.
 * onSaveInstanceState and onStop set the flag, while onCreate, onStart and onResume clear it.
 * Subclasses read it through isForeground.
 */
package com.dralavia.sevenminspro;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.base.StringDecoder;

import lockcheck.LockCheck;
import lockguard.LockGuard;

public class LockableActivity
  extends AppCompatActivity
{
  private static final String key = StringDecoder.decode("", "");
  private boolean inBackground;
  
  @Override
  public void onBackPressed()
  {
    // Skipped while inBackground is true, so a back press after state is saved does nothing. An
    // exception from the superclass is printed and swallowed rather than propagated.
    if (!this.inBackground) {
      try
      {
        super.onBackPressed();
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LockGuard.attach(this);
    LockCheck.attach(this);
    this.inBackground = false;
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Returning true while in the background consumes every key without reaching the superclass.
    if (!this.inBackground) {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.inBackground = false;
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // Only below API 24 (N) does the superclass save state. From N on its default saving is
    // skipped, so nothing is written into outState here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      super.onSaveInstanceState(outState);
    }
    this.inBackground = true;
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    this.inBackground = false;
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    this.inBackground = true;
  }
  
  protected boolean isForeground()
  {
    return !this.inBackground;
  }
}
