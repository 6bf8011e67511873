/*
 * Gates the game behind a privacy-policy dialog that is shown until the user answers it once.
 * onCreate checks the "isFirst" preference through SharedPreferenceHandler: when it is true, the
 * activity forwards to AndroidLauncher and finishes; otherwise it builds the dialog. Tapping the
 * underlined link opens WebViewActivity, and either button stores the flag, then opens
 * AndroidLauncher and finishes.
 */
package com.zenvivik.wordcrush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvivik.wordcrush.handler.SharedPreferenceHandler;

public class MainActivity extends Activity{
	SharedPreferenceHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		handler = new SharedPreferenceHandler(this);
        // The flag is true only after setFirstInstall has run, so true here means the dialog was
        // already answered.
        if(handler.getFirstInstall()){
        	startActivity(new Intent(MainActivity.this, AndroidLauncher.class));
        	// finish removes this screen from the back stack, so Back from the game does not
        	// return here.
        	finish();
        }else{
        	showPrivacyDialog();
        }
		
	}
	
	private void showPrivacyDialog() {
		final Dialog alert = new Dialog(this);
		// This has to come before setContentView, because window features can only be requested
		// before content is added.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.privacy_dialog);
		// Replaces the dialog window's default background, so only the views of privacy_dialog
		// draw one.
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView message = (TextView) alert.findViewById(R.id.message);
		TextView yes = (TextView) alert.findViewById(R.id.yes);
		TextView no = (TextView) alert.findViewById(R.id.no);
		
		String dec = "Word Crush requires <a href='myscheme://studio.example/privacy-policy.html'><u>privacy policy</u></a> permission to compliance with google play developer policy. Click Yes to continue";
		// Html.fromHtml turns the u tag into an UnderlineSpan and the anchor into a URLSpan, both
		// over "privacy policy"; the loop below finds the text through the underline.
		CharSequence sequence = Html.fromHtml(dec);
	    SpannableStringBuilder  strBuilder = new SpannableStringBuilder(sequence);
	    UnderlineSpan[] underlines = strBuilder.getSpans(0, strBuilder.length(), UnderlineSpan.class);   
	    for(UnderlineSpan span: underlines) {
	    	int start = strBuilder.getSpanStart(span);
	    	int end = strBuilder.getSpanEnd(span);
	    	int flags = strBuilder.getSpanFlags(span);
	    	// Each underline becomes a clickable span with the same range and flags, at the top
	    	// priority so that a tap reaches it before the href's span, which opens WebViewActivity
	    	// instead of following the href.
	    	ClickableSpan myActivityLauncher = new ClickableSpan() {
	    		public void onClick(View view) {
	    			Log.e("click", "on click");
	    			Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
	    			startActivity(intent);
	    		}
	    	};
	    	strBuilder.setSpan(myActivityLauncher, start, end, flags | Spanned.SPAN_PRIORITY);
	    }

	    message.setText(strBuilder);
	    message.setLinksClickable(true);
	    // LinkMovementMethod routes taps inside the text to its ClickableSpans; without it the
	    // link text would only be styled.
	    message.setMovementMethod(LinkMovementMethod.getInstance());
	    
	    // Both buttons accept the policy and continue to the game
	    View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// The flag is committed before leaving, so the next onCreate skips the dialog.
				handler.setFirstInstall();
				startActivity(new Intent(MainActivity.this, AndroidLauncher.class));
				finish();
			}
		};
		yes.setOnClickListener(clickListener);
		no.setOnClickListener(clickListener);
		yes.setOnTouchListener(onTouchListener);
		no.setOnTouchListener(onTouchListener);
		alert.show();
	}
	
	/**
	 * Dims a button to 70% opacity while it is pressed and restores it on release or cancel.
	 * Returning false leaves the event unconsumed, so the click listener still fires.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        if(event.getAction() == MotionEvent.ACTION_DOWN)
	            v.setAlpha(0.7f);
	        else if((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() ==
	                                                     MotionEvent.ACTION_CANCEL))
	            v.setAlpha(1.0f);
	        return false;
	    }
	};
}
