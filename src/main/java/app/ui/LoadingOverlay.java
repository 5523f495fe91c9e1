/*
 * Builds a loading indicator in code: a full-width, 390 px tall RelativeLayout centered in its
 * parent. It holds a round tinted box with a white indeterminate spinner at the top and a tinted
 * message label at the bottom. The caller adds layout to a parent view; show fades it in, and hide
 * fades it out and then makes it invisible. Both animations run on layout itself, so starting one
 * replaces the other.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenbetix.yaffa.R;

public class LoadingOverlay {
	
	//overlay container
	public RelativeLayout layout;
	
	//loader message
	public TextView message;
	
	public LoadingOverlay(Activity activity, String messageText)
	{
		this.layout = new RelativeLayout(activity);
		// Heights stack within the 390 px: a 270 px spinner box at the top plus a 100 px message
		// at the bottom leaves a 20 px gap between them.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, 390);
		
		//center the layout in its parent
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(layoutParams);
		
		//add a round container for the spinner
		RelativeLayout spinnerContainer = new RelativeLayout(activity);
		RelativeLayout.LayoutParams spinnerContainerParams = new RelativeLayout.LayoutParams( 270, 270);

		spinnerContainerParams.addRule( RelativeLayout.ALIGN_PARENT_TOP);
		spinnerContainerParams.addRule( RelativeLayout.CENTER_HORIZONTAL);
		
		spinnerContainer.setLayoutParams(spinnerContainerParams);
		spinnerContainer.setBackgroundResource(R.drawable.round_loader);
		// The cast needs round_loader to inflate to a GradientDrawable, or it throws
		// ClassCastException; the same holds for round_loader2 below.
		GradientDrawable spinnerBackground = (GradientDrawable) spinnerContainer.getBackground();
		spinnerBackground.setColor(Color.parseColor("#33000000"));
		
		//add the container to main overlay
		layout.addView(spinnerContainer);
		
		// A 230 px spinner centered in the 270 px box leaves a 20 px ring of the tinted background
		// on each side.
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams( 230, 230);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	
		//progress spinner
		ProgressBar spinner = new ProgressBar(activity, null, android.R.attr.progressBarStyleInverse);
		// SRC_IN keeps the spinner's shape but paints it white.
		spinner.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		
		//add the params
		spinner.setLayoutParams(progressParams);
		
		//add it to the container
		spinnerContainer.addView(spinner);
		
		//align to the bottom, centered horizontally
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, 100);
		textViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		//message view
		this.message = new TextView(activity);
		message.setText(messageText);
		
		
		message.setBackgroundResource(R.drawable.round_loader2);
		GradientDrawable messageBackground = (GradientDrawable) message.getBackground();
		messageBackground.setColor(Color.parseColor("#33000000"));
		// Only horizontal padding is set, because the fixed 100 px height with centered gravity
		// places the text vertically.
		message.setPadding(30, 0, 30, 0);
		message.setGravity(Gravity.CENTER);
		
		message.setLayoutParams(textViewParams);
		message.setTextColor(Color.WHITE);
		layout.addView(message);
	}
	
	/**
	 * show message when needed
	 * the loading overlay has to be already added to a view for this to work
	 */
	public void show()
	{
		layout.setVisibility(View.VISIBLE);
		
		// Fades from transparent to 0.8 opacity over 500 ms, slowing toward the end.
		Animation fadeIn = new AlphaAnimation(0, 0.8f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
	    fadeIn.setDuration(500);
	
	    AnimationSet animationSet =  new AnimationSet(false);
	    animationSet.addAnimation(fadeIn);
	    layout.startAnimation(animationSet);
	}
	
	/**
	 * hide the loader
	 * @param animation whether to fade out over 500 ms instead of at once
	 */
	public void hide(Boolean animation)
	{
		int duration = 500;
		// animation is a Boolean that is unboxed here, so null throws NullPointerException; false
		// gives a zero-length fade that ends at once.
		if(!animation)
		{
			duration = 0;
		}
		
		Animation fadeOut = new AlphaAnimation(0.8f, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(0);
		fadeOut.setDuration(duration);
	
	    AnimationSet animationSet =  new AnimationSet(false);
	    animationSet.addAnimation(fadeOut);
	    layout.startAnimation(animationSet);
	    
	    animationSet.setAnimationListener(new AnimationListener()
	    {
	    	@Override
	    	public void onAnimationEnd(Animation animation)
	    	{
	    		// INVISIBLE rather than GONE keeps the overlay's space in the parent's layout.
	    		layout.setVisibility(View.INVISIBLE);
	    	}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
	    });
	}

}
