package com.evdabex.ecg.record;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A {@link BoldLinkSpan} that opens its URL through the injected context when clicked.
 */
public class ExternalLinkSpan extends BoldLinkSpan {

	/**
	 * Set by ExternalLinkSpanMembersInjector. onClick opens the URL with this context, or with
	 * the activity when it is not set.
	 */
	Context context;

	private final androidx.fragment.app.c activity;

	public ExternalLinkSpan(androidx.fragment.app.c activity, String url) {
		super(url);
		this.activity = activity;
	}

	/**
	 * Returns a copy of text in which every URLSpan is swapped for an ExternalLinkSpan over the
	 * same range. The input is left unchanged. getSpans returns a snapshot array, so removing
	 * spans inside the loop does not disturb it.
	 */
	public static Spanned replaceUrlSpans(androidx.fragment.app.c activity, Spanned text) {
		SpannableString spanned = new SpannableString(text);

		int length = spanned.length();
		URLSpan[] urlSpans = spanned.getSpans(0, length, URLSpan.class);

		if (urlSpans != null) {
			for (URLSpan span : urlSpans) {
				int start = spanned.getSpanStart(span);
				int end = spanned.getSpanEnd(span);

				spanned.removeSpan(span);
				spanned.setSpan(new ExternalLinkSpan(activity, span.getURL()), start, end,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		return spanned;
	}

	@Override
	public void onClick(View widget) {
		ActivityLauncher.openUrl(context != null ? context : activity, Uri.parse(getURL()).toString());
	}
}
