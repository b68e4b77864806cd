/*
 * Collects the IDs of the input methods listed by the input method service into one
 * comma-separated string, skipping null entries and empty IDs. Any exception is printed and gives
 * an empty string.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Retrieving input method data.
 */

public class InputMethodUtil {

  public static String getInputMethodIds(Context context) {
    try {
      StringBuffer result = new StringBuffer();
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      List<InputMethodInfo> inputMethodInfoList = imm.getInputMethodList();
      for (int i = 0; i < inputMethodInfoList.size(); i++) {
        InputMethodInfo inputMethodInfo = inputMethodInfoList.get(i);
        if (inputMethodInfo == null) {
          continue;
        }
        String id = inputMethodInfo.getId();
        if (TextUtils.isEmpty(id)) {
          continue;
        }
        // The comma goes only between kept IDs, so "a", "" and "b" give "a,b" with no leading or
        // doubled comma.
        if (result.length() > 0) {
          result.append(",");
        }
        result.append(id);
      }
      return result.toString();
    } catch (Exception ex) {
      ex.printStackTrace();
      return "";
    }
  }
}
