/*
 * Sets the errorDependencies field of a RecordingErrorFragment with a value taken from
 * mErrorDepsProvider on each injectFields call. injectField accepts untyped arguments and casts
 * both, so a wrong fragment type or a wrong value type fails with ClassCastException at the
 * assignment.
 */
package com.evdabex.ecg.record;

public final class RecordMembersInjector implements k.b<RecordingErrorFragment> {
	private final n.a.a_2<ErrorDependencies> mErrorDepsProvider;

	public RecordMembersInjector(n.a.a_2<ErrorDependencies> errorDepsProvider) {
		mErrorDepsProvider = errorDepsProvider;
	}

	public static k.b<RecordingErrorFragment> create(n.a.a_2<ErrorDependencies> errorDepsProvider) {
		return new RecordMembersInjector(errorDepsProvider);
	}

	public static void injectField(Object instance, Object field) {
		((RecordingErrorFragment) instance).errorDependencies = (ErrorDependencies) field;
	}

	public void injectFields(RecordingErrorFragment instance) {
		injectField(instance, mErrorDepsProvider.get());
	}

	public void injectMembers(Object instance) {
		injectFields((RecordingErrorFragment) instance);
	}
}
