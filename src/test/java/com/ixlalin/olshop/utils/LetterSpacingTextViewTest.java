/*
 * Builds LetterSpacingTextView from an attribute set carrying the text "Kaos", then checks that
 * setSpacing keeps that text.
 */
package com.ixlalin.olshop.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LetterSpacingTextViewTest {

    @Test
    public void textFromTheLayoutIsKeptAndSpaced() {
        LetterSpacingTextView view = new LetterSpacingTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Kaos").build());
        assertEquals("Kaos", view.getText().toString());
        view.setSpacing(2);
        assertEquals("Kaos", view.getText().toString());
        // getText still returns "Kaos" while length() is 7: the four letters with a no-break space
        // between each pair. So the view holds the spaced text but reports the plain one.
        assertEquals("K\u00A0a\u00A0o\u00A0s".length(), view.length());
    }
}
