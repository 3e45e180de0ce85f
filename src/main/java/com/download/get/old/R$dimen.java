package com.download.get.old;

public final class R$dimen {
    /**
     * Dimension ids use type byte 0x08. text_small is 2131230720 = 0x7F080000, entry 0. These
     * values are static final int compile-time constants, so the compiler copies them into every
     * class that uses them. Changing a value here without rebuilding those classes leaves them
     * holding the old id.
     */
    public static final int ambilwarna_hsvheight = 2131230729;
    public static final int ambilwarna_hsvwidth = 2131230730;
    public static final int ambilwarna_huewidth = 2131230731;
    public static final int app_defaultsize_h = 2131230733;
    public static final int app_defaultsize_w = 2131230732;
    public static final int app_minimumsize_h = 2131230735;
    public static final int app_minimumsize_w = 2131230734;
    public static final int cont_size = 2131230727;
    public static final int icon_size = 2131230726;
    public static final int margin_checkbox = 2131230736;
    public static final int margin_edittext = 2131230737;
    public static final int margin_itemdown = 2131230738;
    public static final int sorting_left = 2131230741;
    public static final int sorting_right = 2131230740;
    public static final int sorting_width = 2131230739;
    public static final int spacer = 2131230728;
    public static final int text_draw = 2131230725;
    public static final int text_info = 2131230724;
    public static final int text_large = 2131230722;
    public static final int text_medium = 2131230721;
    public static final int text_name = 2131230723;
    public static final int text_small = 2131230720;
}
