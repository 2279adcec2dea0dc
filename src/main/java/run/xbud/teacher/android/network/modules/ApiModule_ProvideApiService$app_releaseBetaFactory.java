/*
 * Supplies ApiService to the Dagger graph. Each get fetches a Retrofit from retrofitProvider and
 * passes it to the module's provide method, and this factory caches nothing itself. A null return
 * from the module fails checkNotNull with a NullPointerException.
 */
package run.xbud.teacher.android.network.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import run.xbud.teacher.android.network.ApiService;

public final class ApiModule_ProvideApiService$app_releaseBetaFactory implements Factory<ApiService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Neither argument may be null. A null throws AssertionError here instead of failing later
   * inside get.
   */
  public ApiModule_ProvideApiService$app_releaseBetaFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    if (module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (retrofitProvider == null) {
      throw new AssertionError();
    }
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {  
    return Preconditions.checkNotNull(
        module.provideApiService$app_releaseBeta(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiService> create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new ApiModule_ProvideApiService$app_releaseBetaFactory(module, retrofitProvider);
  }
}
