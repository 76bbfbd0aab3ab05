/*
 * Masks part of a string with asterisks.
 */
package com.jalsalor.android.common.util;

public class StringUtil {
  
  /**
   * Each char in [start, end) becomes "*", e.g. ("abcdefgh", 2, 5) gives "ab***fgh"; indices out
   * of range make substring throw.
   */
  public static String getStarString(String str,int start,int end) {
    
    String startStr = str.substring(0, start);
    String endStr = str.substring(end);
    StringBuffer sb = new StringBuffer(str.length());
    sb.append(startStr);
    for(int i=0;i<end-start;i++) {
      sb.append("*");
    }
    sb.append(endStr);
    
    return sb.toString();
  }

}
