/*
 * Image view that draws a jog-wheel picture rotated by the rotation field about its centre, with
 * touches handled by RotaryKnobTouchListener. getAngle turns a touch point into an angle around a
 * 300 by 300 knob.
 */
package org.melnonix.channels.funTv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import nest.org.funtv.R;

public class RotaryKnobView extends ImageView 
{
	float rotation = 0F;
	float lastAngle = 0F;
	float knobWidth = 300F;
	float knobHeight = 300F;
	UnusedMarkerInterface marker;
	
	public RotaryKnobView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public RotaryKnobView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	//Angle of the touch point around the knob centre, in degrees from 0 to 360
	float getAngle(float x, float y)
	{
		float dx = x - knobWidth / 2F;
		float dy = y - knobHeight / 2F;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		// 57.29578 converts radians to degrees; a touch exactly at the centre gives distance 0 and
		// a NaN angle.
		float angle = (float) Math.atan2(dy / distance, dx / distance) * 57.29578F;
		return angle < 0F ? angle + 360F : angle;
	}

	private void init()
	{
		//Place the image...
		setImageResource(R.drawable.jog);
		
		this.setOnTouchListener(new RotaryKnobTouchListener(this));
	}

	void notifyMarker()
	{
		if(marker != null)
		{
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The pivot 150,150 is half the 300 knob size, so the image turns about its middle.
		canvas.rotate(rotation, 150F, 150F);
		super.onDraw(canvas);
	}
}
