/*
 * Shows a four-page tutorial in one dialog. onCreate() opens page 1, and each page's next button
 * reports back to onClick(), which swaps in the following page or, on page 4, closes the dialog.
 */
package com.eldanix.fishfood;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TutorialDialog extends Dialog implements View.OnClickListener {

	public TutorialDialog(Context context) {
		super(context);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
       goToTutorial(1);
	}
	
	private void goToTutorial(int number) {
		
		// setContentView() replaces the whole layout, so each page looks up its own button and
		// registers this dialog as its listener again; a number outside 1 to 4 changes nothing.
		switch(number) {
			case 1:
				setContentView(R.layout.tutorial_1);
				final Button buttonNext1 = (Button) findViewById(R.id.button_next_1);
				buttonNext1.setOnClickListener(this);
				break;
				
			case 2:
				setContentView(R.layout.tutorial_2);
				final Button buttonNext2 = (Button) findViewById(R.id.button_next_2);
				buttonNext2.setOnClickListener(this);
				break;
				
			case 3:
				setContentView(R.layout.tutorial_3);
				final Button buttonNext3 = (Button) findViewById(R.id.button_next_3);
				buttonNext3.setOnClickListener(this);
				break;
				
			case 4:
				setContentView(R.layout.tutorial_4);
				final Button buttonNext4 = (Button) findViewById(R.id.button_next_4);
				buttonNext4.setOnClickListener(this);	
				break;					
		}
	}

	@Override
	public void onClick(View v) {

        // Only the four next buttons are handled, and button_next_4 ends the tutorial instead of
        // loading a page.
        switch (v.getId()) {

            case R.id.button_next_1:
               goToTutorial(2);
               break;
               
            case R.id.button_next_2:
               goToTutorial(3);
               break;
               
            case R.id.button_next_3:
               goToTutorial(4);
               break;    
               
            case R.id.button_next_4:
               this.dismiss();
               break;   

        }
		
	}
}
