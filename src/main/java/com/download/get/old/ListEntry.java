package com.download.get.old;

/**
 * Title is resolved from the string resource once, when the entry is built.
 */
final class ListEntry {

  final Main main;
  public int groupIndex;
  public int itemIndex;
  public String title;

  public ListEntry(Main main, int groupIndex, int stringRes, int itemIndex) {
    this.main = main;
    title = AppUtils.getResString(stringRes);
    this.groupIndex = groupIndex;
    this.itemIndex = itemIndex;
  }
}
