/*
 * Dagger members injector for SplashActivity that fills the mApiService field from a provider each
 * time injectMembers runs.
 */
package run.xbud.teacher.android.mvp.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import run.xbud.teacher.android.network.ApiService;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ApiService> mApiServiceProvider;

  public SplashActivity_MembersInjector(Provider<ApiService> mApiServiceProvider) {
    // A null provider is rejected at construction with AssertionError rather than failing later at
    // injection.
    if (mApiServiceProvider == null) {
      throw new AssertionError();
    }
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<ApiService> mApiServiceProvider) {
    return new SplashActivity_MembersInjector(mApiServiceProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh get(); whether that yields a new instance depends on the provider's
    // scope.
    instance.mApiService = mApiServiceProvider.get();
  }
}
