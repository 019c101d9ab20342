/*
 * Dagger member injector for FragEcgRealtime: it keeps an AppPreferences provider and, on each
 * injectMembers call, takes one value from that provider and writes it into the instance's
 * appPreferences field.
 */
package com.evdabex.ecg.record;

import dagger.MembersInjector;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata("com.evdabex.common.di.ForApplication")
public final class FragEcgRealtime_MembersInjector implements MembersInjector<FragEcgRealtime> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public FragEcgRealtime_MembersInjector(
      Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<FragEcgRealtime> create(
      Provider<AppPreferences> appPreferencesProvider) {
    return new FragEcgRealtime_MembersInjector(appPreferencesProvider);
  }

  @Override
  public void injectMembers(FragEcgRealtime instance) {
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  /**
   * Both parameters are typed Object and cast here, so a wrong instance or value type fails only
   * at runtime with ClassCastException.
   */
  public static void injectAppPreferences(Object instance, Object appPreferences) {
    ((FragEcgRealtime) instance).appPreferences = (AppPreferences) appPreferences;
  }
}
