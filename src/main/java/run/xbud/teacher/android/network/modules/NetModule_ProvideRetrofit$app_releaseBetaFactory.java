/*
 * Supplies Retrofit to the Dagger graph. Each get fetches a Gson and an OkHttpClient from their
 * providers and passes both to the module; Gson is fetched first because Java evaluates arguments
 * left to right. Nothing is cached here, so each get repeats both provider calls and the module
 * call.
 */
package run.xbud.teacher.android.network.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideRetrofit$app_releaseBetaFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * All three arguments are checked in declaration order, and the first null found throws
   * AssertionError.
   */
  public NetModule_ProvideRetrofit$app_releaseBetaFactory(NetModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    if (module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (gsonProvider == null) {
      throw new AssertionError();
    }
    this.gsonProvider = gsonProvider;
    if (okHttpClientProvider == null) {
      throw new AssertionError();
    }
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {  
    // A null Retrofit from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRetrofit$app_releaseBeta(gsonProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {  
    return new NetModule_ProvideRetrofit$app_releaseBetaFactory(module, gsonProvider, okHttpClientProvider);
  }
}
