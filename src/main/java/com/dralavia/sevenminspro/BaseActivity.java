/*
 * Supplies an abstract base for toolbar screens; its permission-result handler passes every
 * argument to ToolbarActivity unchanged.
 */
package com.dralavia.sevenminspro;

import app.base.StringDecoder;
import app.base.ToolbarActivity;

public abstract class BaseActivity
  extends ToolbarActivity
{
  private static final String label = StringDecoder.decode("", "");
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
