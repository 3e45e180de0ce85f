package com.dv.get.old.pref;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation and brightness square of the color picker for one hue: saturation grows from
 * white on the left to the full hue on the right, brightness falls from the top to black at the
 * bottom.
 */
public class Palette extends View {

	private final Paint paint = new Paint();
	private final float[] color = { 1.f, 1.f, 1.f };

	public Palette(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// The two gradients are multiplied by a ComposeShader, which hardware drawing does not
		// support on every version.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final Shader brightness = new LinearGradient(0.f, 0.f, 0.f, getMeasuredHeight(),
				Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		final Shader saturation = new LinearGradient(0.f, 0.f, getMeasuredWidth(), 0.f,
				Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), paint);
	}

	/**
	 * Redraws the square for the hue, 0 to 360.
	 */
	void setHue(final float hue) {
		color[0] = hue;
		invalidate();
	}
}
