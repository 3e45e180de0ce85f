package com.download.get.old;

public final class R$attr {
    /**
     * Attribute ids use type byte 0x01. listShadowLeft is 2130771968 = 0x7F010000, entry 0. The
     * eight entries run 0 to 7 in declaration order (Left, LeftSrc, Right, RightSrc, Top, TopSrc,
     * Bottom, BottomSrc), not in the alphabetical order shown here.
     */
    public static final int listShadowBottom = 2130771974;
    public static final int listShadowBottomSrc = 2130771975;
    public static final int listShadowLeft = 2130771968;
    public static final int listShadowLeftSrc = 2130771969;
    public static final int listShadowRight = 2130771970;
    public static final int listShadowRightSrc = 2130771971;
    public static final int listShadowTop = 2130771972;
    public static final int listShadowTopSrc = 2130771973;
}
