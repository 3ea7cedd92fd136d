/*
 * Contract for components that can be shown and hidden on demand.
 */
package com.alsano.mrht.ui.widget;

public interface VisibilityToggle {
	public void show();
	
	public void hide();
}
