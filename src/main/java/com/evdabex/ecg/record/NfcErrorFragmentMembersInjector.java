/*
 * Dagger members injector that sets the helper field of an NfcErrorFragment to an
 * ErrorDependencies value from the provider; injectMembers goes through injectHelper, which
 * fetches the value, to the static setHelper.
 */
package com.evdabex.ecg.record;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NfcErrorFragmentMembersInjector implements MembersInjector<NfcErrorFragment> {
  private final Provider<ErrorDependencies> helperProvider;

  public NfcErrorFragmentMembersInjector(Provider<ErrorDependencies> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<NfcErrorFragment> create(
      Provider<ErrorDependencies> helperProvider) {
    return new NfcErrorFragmentMembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(NfcErrorFragment instance) {
    injectHelper(instance);
  }

  public void injectHelper(NfcErrorFragment instance) {
    setHelper(instance, helperProvider.get());
  }

  /**
   * The parameter is typed Object and cast here, so an argument that is not an ErrorDependencies
   * throws ClassCastException at runtime.
   */
  public static void setHelper(NfcErrorFragment instance, Object helper) {
    instance.helper = (ErrorDependencies) helper;
  }
}
