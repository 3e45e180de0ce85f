package com.download.get.old;

public final class R$color {
    /**
     * Color ids share type byte 0x07. widg_text is 2131165184 = 0x7F070000, entry 0. The black_
     * and light_ pairs sit at adjacent entries, such as 2131165204 and 2131165205, but code must
     * look each one up by name, never by arithmetic on a neighbour.
     */
    public static final int black_contex_stroke = 2131165204;
    public static final int black_divider = 2131165190;
    public static final int black_drawer_background = 2131165194;
    public static final int black_drawer_check_back = 2131165196;
    public static final int black_drawer_child_text = 2131165198;
    public static final int black_drawer_group_back = 2131165195;
    public static final int black_drawer_group_text = 2131165197;
    public static final int black_settings = 2131165192;
    public static final int light_contex_stroke = 2131165205;
    public static final int light_divider = 2131165191;
    public static final int light_drawer_background = 2131165199;
    public static final int light_drawer_check_back = 2131165201;
    public static final int light_drawer_child_text = 2131165203;
    public static final int light_drawer_group_back = 2131165200;
    public static final int light_drawer_group_text = 2131165202;
    public static final int light_settings = 2131165193;
    public static final int tabs_back = 2131165188;
    public static final int tabs_sele = 2131165189;
    public static final int tabs_text = 2131165187;
    public static final int widg_back = 2131165185;
    public static final int widg_bord = 2131165186;
    public static final int widg_text = 2131165184;
}
