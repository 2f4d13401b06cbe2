/*
 * Stand-in for the material design library's floating button (that library is not served): a
 * plain round button showing a "+".
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloat extends Button {
	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		ShapeDrawable round = new ShapeDrawable(new OvalShape());
		round.getPaint().setColor(Color.rgb(0x1e, 0x88, 0xe5));
		setBackgroundDrawable(round);
		setTextColor(Color.WHITE);
		setText("+");
	}
}
