/*
 * Routes the back key through the view's own key handling before the input method processes it,
 * while leaving every other key to the standard pre-IME handling.
 */
package com.quabetix.designwizards.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class MyAutoComplete extends AutoCompleteTextView{

	public MyAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public MyAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public MyAutoComplete(Context context) {
		super(context);
		
	}

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean retval;
        // Hand the back key to the view itself before the IME sees it, then let it continue
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Runs for both the down and up events of the back key.
            this.dispatchKeyEvent(event);

            // Returning false leaves the event unconsumed, so the input method still receives it.
            retval =  false;
        }
        else {
            retval = super.onKeyPreIme(keyCode, event);
        }
        return retval;
    }


	
}
