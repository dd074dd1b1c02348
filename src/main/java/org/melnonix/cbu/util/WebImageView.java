/*
 * An ImageView subclass with no added behaviour; both constructors only pass their arguments to
 * ImageView.
 */
package org.melnonix.cbu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WebImageView extends ImageView {


	/**
	 * Layout inflation from XML calls this two-argument constructor.
	 */
	public WebImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	
}
