/*
 * Turns the URL spans of a string resource or styled text into spans that draw in the paint's link
 * color with a medium sans-serif typeface. It falls back to bold when that typeface is missing or
 * the platform is older than Lollipop. The first span constructed resolves the typeface, and the
 * result is kept in a static field that every later instance reuses.
 */
package com.evdabex.ecg.record;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A URLSpan subclass which draws its text in the link color using a medium-weight typeface,
 * falling back to bold when none is available.
 */
public class BoldLinkSpan extends URLSpan {
	private static final String TAG = BoldLinkSpan.class.getSimpleName();
	private static Typeface mediumTypeface;

	public BoldLinkSpan(Parcel src) {
		super(src);
		ensureTypeface();
	}

	public BoldLinkSpan(String url) {
		super(url);
		ensureTypeface();
	}

	public static Spanned fromStringResource(Context context, int id) {
		final String string = context.getString(id);
		Spanned spanned = Html.fromHtml(string);
		return boldenUrlSpans(spanned);
	}

	private Typeface createBoldTypeface() {
		return Typeface.create((String) null, Typeface.BOLD);
	}

	public static Spanned boldenUrlSpans(Spanned text) {
		SpannableString spanned = new SpannableString(text);

		int length = spanned.length();
		URLSpan[] urlSpans = spanned.getSpans(0, length, URLSpan.class);

		if (urlSpans != null) {
			for (URLSpan span : urlSpans) {
				int start = spanned.getSpanStart(span);
				int end = spanned.getSpanEnd(span);

				// Each URLSpan, including any BoldLinkSpan already present, is removed and
				// replaced by a new BoldLinkSpan with the same URL over the same start and end, so
				// the ranges stay unchanged.
				spanned.removeSpan(span);
				spanned.setSpan(new BoldLinkSpan(span.getURL()), start, end,
									Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		return spanned;
	}

	private Typeface createMediumTypeface() {
		return Typeface.create("sans-serif-medium", Typeface.NORMAL);
	}

	private synchronized void ensureTypeface() {
		if (mediumTypeface != null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mediumTypeface = createMediumTypeface();
			if (mediumTypeface == null) {
				t.a.a_2.e("No medium-bold typeface found.  Falling back to bold");
				mediumTypeface = createBoldTypeface();
			}
		} else {
			mediumTypeface = createBoldTypeface();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setTypeface(mediumTypeface);
	}
}
