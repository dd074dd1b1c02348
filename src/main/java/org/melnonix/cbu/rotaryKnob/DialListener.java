/*
 * Callback through which a Dial reports each new position, 0 to 7, to its listeners.
 */
package org.melnonix.cbu.rotaryKnob;

/**
 * Hears each change of a Dial's position.
 */
public interface DialListener {
	void onDialChanged(Dial dial, int position);
}
