/*
 * Blends two colours packed as ARGB ints, one channel at a time. A single shared instance is
 * exposed through getInstance().
 */
package com.alsano.mrht.ui.widget;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {
	private static final ColorEvaluator INSTANCE = new ColorEvaluator();
	
	public static ColorEvaluator getInstance(){
		return INSTANCE;
	}

	public Object evaluate(float fraction, Object startValue, Object endValue) {

		int startInt = (Integer) startValue;
		int startA = (startInt >> 24) & 0xff;
		int startR = (startInt >> 16) & 0xff;
		int startG = (startInt >> 8) & 0xff;
		int startB = startInt & 0xff;

		int endInt = (Integer) endValue;
		int endA = (endInt >> 24) & 0xff;
		int endR = (endInt >> 16) & 0xff;
		int endG = (endInt >> 8) & 0xff;
		int endB = endInt & 0xff;

		// Each channel is start + (int)(fraction * (end - start)), and the cast truncates toward
		// zero; for example, fraction 0.5 with alpha going from 0 to 255 gives 127.
		return ((startA + (int) (fraction * (endA - startA))) << 24)
				| ((startR + (int) (fraction * (endR - startR))) << 16)
				| ((startG + (int) (fraction * (endG - startG))) << 8)
				| ((startB + (int) (fraction * (endB - startB))));
	}

}
