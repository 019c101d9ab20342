/*
 * Dagger members injector for NfcErrorFragment. create wraps an AppPreferences provider.
 * injectMembers fetches one instance from that provider and passes it to injectAppPreferences,
 * which casts it and stores it in the fragment's appPreferences field.
 */
package com.evdabex.ecg.record;

import dagger.internal.QualifierMetadata;

import xm.MembersInjector;
import xn.Provider;

/**
 * Records the ForApplication qualifier on the injected AppPreferences binding.
 */
@QualifierMetadata("com.evdabex.common.di.ForApplication")
public final class NfcErrorFragment_MembersInjector implements MembersInjector<NfcErrorFragment> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public NfcErrorFragment_MembersInjector(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<NfcErrorFragment> create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new NfcErrorFragment_MembersInjector(appPreferencesProvider);
  }

  @Override
  public void injectMembers(NfcErrorFragment instance) {
    // The provider is queried on every injection.
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  /**
   * The parameter is typed as Object and cast on assignment, so any other type throws
   * ClassCastException.
   */
  public static void injectAppPreferences(NfcErrorFragment instance, Object appPreferences) {
    instance.appPreferences = (AppPreferences) appPreferences;
  }
}
