package com.download.get.old;

/**
 * Resource IDs for menu layouts. The resource compiler regenerates this class, so hand edits are
 * overwritten; each light entry sits next to its _black twin.
 */
public final class R$menu {
    public static final int browser = 2131492864;
    public static final int browser_black = 2131492865;
    public static final int context = 2131492866;
    public static final int context_black = 2131492867;
    public static final int main = 2131492868;
    public static final int main_black = 2131492869;
    public static final int webhome = 2131492870;
    public static final int webhome_black = 2131492871;
}
