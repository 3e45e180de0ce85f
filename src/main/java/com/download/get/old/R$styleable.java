package com.download.get.old;

/**
 * Attribute IDs for the ListShadow styleable, together with the index of each attribute in that
 * array.
 */
public final class R$styleable {
    public static final int[] ListShadow = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
    /**
     * The indexes address positions in ListShadow, not attribute IDs; reordering the array breaks
     * every index below.
     */
    public static final int ListShadow_listShadowBottom = 6;
    public static final int ListShadow_listShadowBottomSrc = 7;
    public static final int ListShadow_listShadowLeft = 0;
    public static final int ListShadow_listShadowLeftSrc = 1;
    public static final int ListShadow_listShadowRight = 2;
    public static final int ListShadow_listShadowRightSrc = 3;
    public static final int ListShadow_listShadowTop = 4;
    public static final int ListShadow_listShadowTopSrc = 5;
}
