package com.lorviren.view.custom;

/**
 * What a ToggleView reports when the user switches it: the new state, and in the two-argument
 * form also a value the caller gave the toggle.
 */
public interface ToggleCallback {
	void onClick(boolean on, int value);

	void onClick(boolean on);
}
