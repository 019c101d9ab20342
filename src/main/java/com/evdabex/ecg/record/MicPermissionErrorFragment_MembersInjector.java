/*
 * Dagger members injector that fills the appPreferences field of MicPermissionErrorFragment.
 * create wraps a provider. injectMembers takes one value from the provider and passes it to
 * injectAppPreferences, which casts it and assigns the field.
 */
package com.evdabex.ecg.record;

import dagger.internal.QualifierMetadata;

import xm.MembersInjector;
import xn.Provider;

/**
 * Records the ForApplication qualifier tied to the injected AppPreferences.
 */
@QualifierMetadata("com.evdabex.common.di.ForApplication")
public final class MicPermissionErrorFragment_MembersInjector implements MembersInjector<MicPermissionErrorFragment> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public MicPermissionErrorFragment_MembersInjector(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<MicPermissionErrorFragment> create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new MicPermissionErrorFragment_MembersInjector(appPreferencesProvider);
  }

  @Override
  public void injectMembers(MicPermissionErrorFragment instance) {
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  /**
   * The value is typed as Object and cast on assignment, so anything other than AppPreferences
   * throws ClassCastException here.
   */
  public static void injectAppPreferences(MicPermissionErrorFragment instance,
      Object appPreferences) {
    instance.appPreferences = (AppPreferences) appPreferences;
  }
}
