/*
 * Saves the debug-panel checkbox state under "sp_show_debug_panel", the key DebugActivity reads to
 * set the box when it opens.
 */
package com.template.common.setting;

import android.widget.CompoundButton;

import com.template.util.pref.SharedPrefUtils;

import org.jetbrains.annotations.Nullable;

public final class PanelCheckedListener implements CompoundButton.OnCheckedChangeListener {
   @Override
   public void onCheckedChanged(@Nullable CompoundButton buttonView, boolean isChecked) {
      SharedPrefUtils.put("sp_show_debug_panel", isChecked);
   }
}
