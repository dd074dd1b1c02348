/*
 * Shows a knob image rotated by its own Dial's angle and turns that dial as a finger drags round
 * the view's centre. Each move adds the short-way change in touch angle to the dial and redraws,
 * and lifting the finger snaps the dial onto its position. A pending value in the static
 * startAngle is applied without notifying the dial's listeners at construction, before each frame
 * while the view is attached, and at each touch.
 */
package org.melnonix.cbu.rotaryKnob;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * The knob image, drawn turned by its Dial's angle about its centre. Dragging a finger round the
 * centre turns it.
 */
public class DialView extends ImageView implements ViewTreeObserver.OnPreDrawListener {
	/**
	 * Angle in degrees to turn the knob to without telling the dial's listeners (the channel is
	 * already tuned). The view takes it when it is made, before each frame and on each touch, then
	 * sets it back to -1 (nothing to turn to).
	 */
	public static int startAngle = 0;

	private final Dial dial = new Dial();

	/**
	 * Angle of the last touch about the centre.
	 */
	private float lastTouchAngle;

	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		takeStartAngle();
	}

	public Dial getDial() {
		return dial;
	}

	private void takeStartAngle() {
		// Negative values mean nothing is pending, so each value from 0 up is applied once.
		if (startAngle >= 0) {
			dial.setAngle(startAngle, false);
			startAngle = -1;
			invalidate();
		}
	}

	@Override
	public boolean onPreDraw() {
		takeStartAngle();
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, so a startAngle set by other code is picked up at the
		// next frame.
		getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Angle of a touch point about the centre, in degrees; screen y grows downward, so it grows
	 * clockwise.
	 */
	private float touchAngle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2F, event.getX() - getWidth() / 2F));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		takeStartAngle();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchAngle = touchAngle(event);
			break;
		case MotionEvent.ACTION_MOVE:
			float now = touchAngle(event);
			// The shorter way round, so crossing the left side (180 to -180) is a small step.
			float delta = ((now - lastTouchAngle) % 360F + 540F) % 360F - 180F;
			lastTouchAngle = now;
			// Example: last angle 170, new angle -170 gives (-340 + 540) % 360 - 180 = 20, so the
			// dial turns 20 degrees clockwise, and listeners hear of any new position.
			dial.setAngle(dial.getAngle() + delta, true);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dial.snap();
			invalidate();
			break;
		}
		// Returning true consumes the DOWN, which is what keeps the later MOVE and UP events
		// coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating the canvas before the image draws turns the picture about the view's centre
		// without changing the view's bounds.
		canvas.rotate(dial.getAngle(), getWidth() / 2F, getHeight() / 2F);
		super.onDraw(canvas);
	}
}
