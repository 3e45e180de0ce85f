package com.dv.get.old.pref;

/**
 * Hears each color the picker makes while the user drags on the hue bar or the palette.
 */
interface ColorCallback {

	void onColorChanged(int color);
}
