package com.download.get.old;

/**
 * Generated style resource IDs. Paired Select and SelectTemp styles are separate entries and need
 * separate references.
 */
public final class R$style {
    public static final int ActivTop = 2131427358;
    public static final int ActivTopNew = 2131427359;
    public static final int ButtonBack = 2131427333;
    public static final int ButtonBackAdd = 2131427334;
    public static final int CheckBack = 2131427347;
    public static final int CheckSelect = 2131427346;
    public static final int CheckSelectTemp = 2131427345;
    public static final int CheckText = 2131427344;
    public static final int CheckTitle = 2131427343;
    public static final int ChildCount = 2131427342;
    public static final int ChildImage = 2131427340;
    public static final int ChildTitle = 2131427341;
    public static final int DialogBlack = 2131427379;
    public static final int DialogLight = 2131427380;
    public static final int DrawerChild = 2131427335;
    public static final int DrawerCount = 2131427338;
    public static final int DrawerSelect = 2131427337;
    public static final int DrawerSelectTemp = 2131427336;
    public static final int DrawerTitle = 2131427339;
    public static final int FooterImage = 2131427352;
    public static final int FooterLayout = 2131427349;
    public static final int FooterSelect = 2131427351;
    public static final int FooterSelectTemp = 2131427350;
    public static final int FooterText = 2131427348;
    public static final int ImageButton = 2131427331;
    public static final int ImageClose = 2131427332;
    public static final int ItemActivator = 2131427328;
    public static final int ItemSelectable = 2131427330;
    public static final int LayoutBottom = 2131427363;
    public static final int LayoutBottomAdd = 2131427365;
    public static final int LayoutBottomNew = 2131427364;
    public static final int LayoutMain = 2131427360;
    public static final int LayoutMiddle = 2131427361;
    public static final int LayoutTop = 2131427362;
    public static final int ListSelector = 2131427329;
    public static final int PrefBottom = 2131427372;
    public static final int PrefCheck = 2131427369;
    public static final int PrefColor = 2131427368;
    public static final int PrefColorTemp = 2131427367;
    public static final int PrefDivider = 2131427366;
    public static final int PrefMiddle = 2131427370;
    public static final int PrefTop = 2131427371;
    public static final int SortImage = 2131427357;
    public static final int SortLayout = 2131427354;
    public static final int SortSelect = 2131427356;
    public static final int SortSelectTemp = 2131427355;
    public static final int SortText = 2131427353;
    /**
     * ThemeBlack and ThemeLight are distinct IDs; switching themes means passing the other
     * constant, not an offset.
     */
    public static final int ThemeBlack = 2131427381;
    public static final int ThemeLight = 2131427382;
    public static final int TopwImage = 2131427377;
    public static final int TopwLayout = 2131427376;
    public static final int TopwText = 2131427378;
    public static final int WidgItem = 2131427373;
    public static final int WidgProg = 2131427374;
    public static final int WidgText = 2131427375;
}
