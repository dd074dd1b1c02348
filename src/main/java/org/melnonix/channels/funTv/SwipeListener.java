/*
 * Single callback through which GestureHandler reports a swipe as an int direction code.
 */
package org.melnonix.channels.funTv;

interface SwipeListener {
	
	void onSwipe(final int direction);

}
