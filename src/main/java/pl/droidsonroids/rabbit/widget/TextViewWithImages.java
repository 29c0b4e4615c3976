/*
 * Text view that, on every setText, turns the text into a Spannable and covers each [img
 * src=name/] tag with an ImageSpan of the app drawable of that name, so the image shows in place
 * of the tag.
 */
package pl.droidsonroids.rabbit.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that support a syntax to add images into the text
 *
 * ##How to use
 * Use `[img src=fname/]` where fname is the resources name of an image
 */
public class TextViewWithImages extends TextView {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The caller's buffer type is ignored; the text is always stored as SPANNABLE so the spans
        // are kept.
        super.setText(toImageSpannable(getContext(), text), BufferType.SPANNABLE);
    }

    private static boolean insertImageSpans(Context c, Spannable s) {
        boolean hasChanges = false;
        // \Q and \E quote the brackets and equals sign literally; the name is one or more letters,
        // digits or underscores.
        Pattern imagePattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
        for (Matcher matcher = imagePattern.matcher(s); matcher.find(); ) {
            boolean shouldRender = true;
            // ImageSpans lying wholly inside the tag are removed so the tag gets one fresh span; a
            // span reaching outside the tag causes the tag to be skipped.
            for (ImageSpan span : s.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                if (s.getSpanStart(span) >= matcher.start() &&
                        s.getSpanEnd(span) <= matcher.end()) {
                    s.removeSpan(span);
                } else {
                    shouldRender = false;
                    break;
                }
            }
            String resourceName = s.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            // getIdentifier returns 0 when no drawable has that name.
            int resourceId = c.getResources().getIdentifier(resourceName, "drawable", c.getPackageName());
            if (shouldRender) {
                // The span covers the whole tag, e.g. all 18 characters of [img src=ic_star/].
                s.setSpan(new ImageSpan(c, resourceId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    private static Spannable toImageSpannable(Context c, CharSequence cs) {
        Spannable s = spannableFactory.newSpannable(cs);
        insertImageSpans(c, s);
        return s;
    }
}
