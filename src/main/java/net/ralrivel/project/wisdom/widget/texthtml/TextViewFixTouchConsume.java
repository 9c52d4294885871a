/*
 * TextView subclass with the three standard constructors; its onTouchEvent defers to TextView for
 * every event, so touches behave as in a plain TextView.
 */
package net.ralrivel.project.wisdom.widget.texthtml;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

	boolean dontConsumeNonUrlClicks = true;
	boolean linkHit;

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextViewFixTouchConsume(Context context) {
		super(context);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);		
	} 
	
}
