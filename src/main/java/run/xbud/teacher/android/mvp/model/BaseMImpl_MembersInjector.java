/*
 * Dagger MembersInjector that fills BaseMImpl's mApiService field from a Provider of ApiService.
 * The provider is checked once when the injector is built and asked again on every injectMembers
 * call.
 */
package run.xbud.teacher.android.mvp.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import run.xbud.teacher.android.network.ApiService;

public final class BaseMImpl_MembersInjector implements MembersInjector<BaseMImpl> {
  private final Provider<ApiService> mApiServiceProvider;

  public BaseMImpl_MembersInjector(Provider<ApiService> mApiServiceProvider) {
    // A null provider fails right away at construction, not later at injection time.
    if (mApiServiceProvider == null) {
      throw new AssertionError();
    }
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<BaseMImpl> create(Provider<ApiService> mApiServiceProvider) {
    return new BaseMImpl_MembersInjector(mApiServiceProvider);
  }

  @Override
  public void injectMembers(BaseMImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on each injection, so whether instances share one ApiService depends on how
    // the provider is scoped.
    instance.mApiService = mApiServiceProvider.get();
  }
}
