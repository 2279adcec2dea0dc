/*
 * Supplies OkHttpClient to the Dagger graph. Each get asks cacheProvider for a Cache and passes it
 * to the module, which builds the client around it. With no scope around this factory, every get
 * builds through the module again, and a null client throws NullPointerException.
 */
package run.xbud.teacher.android.network.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClient$app_releaseBetaFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  /**
   * Null arguments throw AssertionError at construction.
   */
  public NetModule_ProvideOkHttpClient$app_releaseBetaFactory(NetModule module,
      Provider<Cache> cacheProvider) {  
    if (module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (cacheProvider == null) {
      throw new AssertionError();
    }
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_releaseBeta(cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module,
      Provider<Cache> cacheProvider) {  
    return new NetModule_ProvideOkHttpClient$app_releaseBetaFactory(module, cacheProvider);
  }
}
