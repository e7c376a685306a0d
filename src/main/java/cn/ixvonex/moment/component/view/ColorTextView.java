/*
 * Highlights every non-overlapping occurrence of a keyword in the current text by replacing the
 * text with a SpannableString that carries one colour span per match.
 */
package cn.ixvonex.moment.component.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 关键字高亮的 TextView
 */
public class ColorTextView extends TextView {

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours every occurrence of keyword in the current text with color, e.g. "#32AFE0".
     */
    public void findAndSetStrColor(String keyword, String color) {
        String text = getText().toString();
        // An empty keyword would match at every index without advancing, so it is rejected before
        // the loop.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // The search resumes after each match, so matches never overlap: "aaa" with keyword "aa"
        // colours only the first two characters.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            // A new span per match is needed, because setting the same span object again moves it
            // rather than adding a second one.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), i, i + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
