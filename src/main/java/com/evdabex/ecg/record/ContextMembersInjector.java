/*
 * Dagger members injector that puts a Context into the context field of a ContextAware object:
 * injectMembers calls injectContext, which takes a value from the provider and stores it through
 * the static setContext.
 */
package com.evdabex.ecg.record;

import android.content.Context;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContextMembersInjector implements MembersInjector<ContextAware> {
  private final Provider<Context> contextProvider;

  public ContextMembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ContextAware> create(Provider<Context> contextProvider) {
    return new ContextMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ContextAware instance) {
    injectContext(instance);
  }

  public void injectContext(ContextAware instance) {
    // The provider is asked again on each injection, rather than this injector keeping one value.
    setContext(instance, contextProvider.get());
  }

  public static void setContext(ContextAware instance, Context context) {
    instance.context = context;
  }
}
