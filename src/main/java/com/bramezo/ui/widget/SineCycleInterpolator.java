/*
 * An Interpolator tracing sin(2π·frequency·(phase + input)) minus its value at input 0, so every
 * curve starts at 0; frequency 1 and phase 0 give 1 at input 0.25 and 0 again at 0.5.
 */
package com.bramezo.ui.widget;

import android.view.animation.Interpolator;

public class SineCycleInterpolator implements Interpolator {

	private float frequency = 1f;
	private float phase = 0f;
	private float offset = 0f;

	public SineCycleInterpolator(float frequency, float phase) {
		super();
		this.frequency = frequency;
		this.phase = phase;
		offset = (float) Math.sin(2.0f * frequency * Math.PI * phase);
	}

	@Override
	public float getInterpolation(float input) {
		return (float) Math.sin(2.0f * frequency * Math.PI * (phase + input)) - offset;
	}

}
