package com.download.get.old;

public final class R$layout {
    /**
     * Layout ids use type byte 0x03 and run from 2130903040 = 0x7F030000, entry 0, up to entry 43
     * at pref_seek. The _black layouts (drawer_sort_black, item_path_black, pref_path_item_black)
     * directly follow their light counterparts, but code should choose between them by name.
     */
    public static final int activity_dialog = 2130903040;
    public static final int activity_editor = 2130903041;
    public static final int activity_fine = 2130903042;
    public static final int activity_main = 2130903043;
    public static final int activity_note = 2130903044;
    public static final int activity_path = 2130903045;
    public static final int activity_site = 2130903046;
    public static final int activity_web = 2130903047;
    public static final int activity_web_full = 2130903048;
    public static final int back_contex = 2130903049;
    public static final int back_topwin = 2130903050;
    public static final int back_widget = 2130903051;
    public static final int drawer_ads = 2130903052;
    public static final int drawer_check = 2130903053;
    public static final int drawer_child = 2130903054;
    public static final int drawer_filtr = 2130903055;
    public static final int drawer_footer = 2130903056;
    public static final int drawer_group = 2130903057;
    public static final int drawer_load = 2130903058;
    public static final int drawer_sort = 2130903059;
    public static final int drawer_sort_black = 2130903060;
    public static final int drawer_web = 2130903061;
    public static final int drawer_webcheck = 2130903062;
    public static final int item_address = 2130903063;
    public static final int item_book = 2130903064;
    public static final int item_down = 2130903065;
    public static final int item_dropdown = 2130903066;
    public static final int item_droptext = 2130903067;
    public static final int item_empty = 2130903068;
    public static final int item_list = 2130903069;
    public static final int item_path = 2130903070;
    public static final int item_path_black = 2130903071;
    public static final int item_popup = 2130903072;
    public static final int item_popup_full = 2130903073;
    public static final int item_popup_short = 2130903074;
    public static final int item_sorting = 2130903075;
    public static final int pref_choice = 2130903076;
    public static final int pref_color = 2130903077;
    public static final int pref_edit = 2130903078;
    public static final int pref_item = 2130903079;
    public static final int pref_path = 2130903080;
    public static final int pref_path_item = 2130903081;
    public static final int pref_path_item_black = 2130903082;
    public static final int pref_seek = 2130903083;
}
