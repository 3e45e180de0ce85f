/*
 * Holds one list row: an icon resource, a category and a title resolved from a string resource
 * once, at construction.
 */
package com.download.get.old;

final class ListEntry {

  final Main main;
  public int iconRes;
  public int category;
  public String title;

  public ListEntry(Main main, int iconRes, int stringRes, int category) {
    this.main = main;
    title = AppUtils.getResString(stringRes);
    this.iconRes = iconRes;
    this.category = category;
  }
}
