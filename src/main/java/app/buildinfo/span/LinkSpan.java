package app.buildinfo.span;

import android.text.style.ClickableSpan;

/**
 * A clickable text span; subclasses give onClick and, if needed, their own look.
 */
public abstract class LinkSpan extends ClickableSpan {
}
