/*
 * Spreads a TextView's letters apart by putting a horizontally scaled no-break space between
 * characters.
 */
package com.ixlalin.olshop.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {
	
	public class Spacing {
        
        public static final float NORMAL = 0;
 
    }

    /**
     * Used as (spacing + 1) / 10 to scale each inserted space, so NORMAL (0) gives 0.1 and 9 gives
     * 1.0.
     */
    private float spacing = Spacing.NORMAL;
    private CharSequence originalText;
 
    public LetterSpacingTextView(Context context) {
        super(context);
    }
 
    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public float getSpacing() {
        return this.spacing;
    }
 
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }
 
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The unspaced text is kept so getText returns what the caller set, and so spacing can be
        // recomputed later from it.
        originalText = text;
        applySpacing();
    }
 
    @Override
    public CharSequence getText() {
        return originalText;
    }
 
    private void applySpacing() {
 
        if (this == null || originalText == null){
        	return;
        }
            
	// Insert a non-breaking space between characters and scale those spaces
	StringBuilder builder = new StringBuilder();
	for (int i = 0; i < originalText.length(); i++) {
	builder.append(originalText.charAt(i));
	if (i + 1 < originalText.length()) {
	builder.append("\u00A0");
	}
	}
	SpannableString finalText = new SpannableString(builder.toString());

	if (builder.toString().length() > 1) {
	// Original characters sit at even indices, so stepping from 1 by 2 hits exactly the inserted
	// spaces, at 1 and 3 in the "abc" example.
	for (int i = 1; i < builder.toString().length(); i += 2) {
	finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	}
	super.setText(finalText, BufferType.SPANNABLE);
    }

}
