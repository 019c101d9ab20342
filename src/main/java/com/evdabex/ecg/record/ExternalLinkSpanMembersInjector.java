/*
 * Fills the context field of an ExternalLinkSpan. injectFields reads a value from contextProvider
 * on each call and hands it to injectContext, which assigns the field directly. injectMembers
 * casts its argument first, so any object that is not an ExternalLinkSpan fails with
 * ClassCastException.
 */
package com.evdabex.ecg.record;

import android.content.Context;

public final class ExternalLinkSpanMembersInjector implements k.b<ExternalLinkSpan> {
	private final n.a.a_2<Context> contextProvider;

	public ExternalLinkSpanMembersInjector(n.a.a_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static k.b<ExternalLinkSpan> create(n.a.a_2<Context> contextProvider) {
		return new ExternalLinkSpanMembersInjector(contextProvider);
	}

	public static void injectContext(ExternalLinkSpan instance, Context context) {
		instance.context = context;
	}

	public void injectFields(ExternalLinkSpan instance) {
		injectContext(instance, this.contextProvider.get());
	}

	public void injectMembers(Object instance) {
		injectFields((ExternalLinkSpan) instance);
	}
}
