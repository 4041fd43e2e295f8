/*
 * Lets the user choose weight and height units from two rows, each of which opens a single-choice
 * dialog. The choice is written to PreferenceStore, and the row label is rebuilt by reading that
 * preference again rather than from the dialog index. onCreate must call findViews before
 * setupViews, because setupViews dereferences the four view fields that findViews fills.
 */
package com.dralavia.sevenminspro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.base.ToolbarActivity;

import app.cachedb.PreferenceStore;

import app.ui.dialog.ThemedAlertDialogBuilder;

import ui.StatusBarUtils;

import unitcheck.UnitCheck;
import unitguard.UnitGuard;

public class UnitActivity
  extends ToolbarActivity
  implements View.OnClickListener
{
  private LinearLayout heightUnitLayout;
  private TextView heightUnitText;
  private LinearLayout weightUnitLayout;
  private TextView weightUnitText;
  
  /**
   * A stored value of 0 shows cm. Any other value, including the 3 written for inches, shows in.
   */
  private String getHeightUnitLabel()
  {
    if (PreferenceStore.getHeightUnit(this) == 0) {
      return getString(R.string.cm).toLowerCase();
    }
    return getString(R.string.in).toLowerCase();
  }
  
  /**
   * A stored 0 means lbs and anything else means kg. Unlike the height label, this text is not
   * lower-cased, so it may differ in case from the dialog items.
   */
  private String getWeightUnitLabel()
  {
    if (PreferenceStore.getWeightUnit(this) == 0) {
      return getString(R.string.lbs);
    }
    return getString(R.string.kg_small);
  }
  
  public void findViews()
  {
    this.weightUnitLayout = findViewById(R.id.ly_weight_unit);
    this.heightUnitLayout = findViewById(R.id.ly_height_unit);
    this.weightUnitText = findViewById(R.id.tv_weight_unit);
    this.heightUnitText = findViewById(R.id.tv_height_unit);
  }
  
  @Override
  protected int getLayoutResId()
  {
    return R.layout.activity_unit;
  }
  
  @Override
  public void initToolbar()
  {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setTitle(R.string.set_units);
      actionBar.setDisplayHomeAsUpEnabled(true);
      StatusBarUtils.setStatusBarStyle(this, false);
      StatusBarUtils.applyStatusBarInset(this.toolbar);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    int viewId = view.getId();
    int checkedItem;
    if (viewId == R.id.ly_weight_unit)
    {
      // Dialog positions match stored values, 0 for lbs and 1 for kg, so the current preference
      // can preselect its item directly.
      String[] units = new String[2];
      units[0] = getString(R.string.lbs).toLowerCase();
      units[1] = getString(R.string.kg_small).toLowerCase();
      // Any stored value other than 0 preselects kg.
      if (PreferenceStore.getWeightUnit(this) == 0) {
        checkedItem = 0;
      } else {
        checkedItem = 1;
      }
      new ThemedAlertDialogBuilder(this).setTitle(getString(R.string.weight_unit)).setSingleChoiceItems(units, checkedItem, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // Only the two valid indexes are saved, but the label is refreshed and the dialog
          // dismissed either way.
          if ((which == 0) || (which == 1)) {
            PreferenceStore.setWeightUnit(UnitActivity.this, which);
          }
          dialog.dismiss();
          UnitActivity.this.weightUnitText.setText(UnitActivity.this.getWeightUnitLabel());
        }
      }).show();
    }
    else if (view.getId() == R.id.ly_height_unit)
    {
      String[] units = new String[2];
      units[0] = getString(R.string.cm).toLowerCase();
      units[1] = getString(R.string.in).toLowerCase();
      if (PreferenceStore.getHeightUnit(this) == 0) {
        checkedItem = 0;
      } else {
        checkedItem = 1;
      }
      new ThemedAlertDialogBuilder(this).setTitle(getString(R.string.height_unit)).setSingleChoiceItems(units, checkedItem, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // Height is stored as 0 for cm but as 3 for inches, not as the dialog index. For
          // example, picking "in" (which = 1) saves 3, which getHeightUnitLabel then reads as
          // non-zero and shows as in.
          if (which == 0) {
            PreferenceStore.setHeightUnit(UnitActivity.this, which);
          } else if (which == 1) {
            PreferenceStore.setHeightUnit(UnitActivity.this, 3);
          }
          dialog.dismiss();
          UnitActivity.this.heightUnitText.setText(UnitActivity.this.getHeightUnitLabel());
        }
      }).show();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    UnitGuard.attach(this);
    UnitCheck.attach(this);
    findViews();
    setupViews();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Home finishes the activity and still passes the item on to super, whose result is returned.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Both rows share this activity's onClick, which tells them apart by view id. The labels start
   * from the stored preferences.
   */
  public void setupViews()
  {
    this.weightUnitLayout.setOnClickListener(this);
    this.heightUnitLayout.setOnClickListener(this);
    this.weightUnitText.setText(getWeightUnitLabel());
    this.heightUnitText.setText(getHeightUnitLabel());
  }
}
