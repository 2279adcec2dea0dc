/*
 * Supplies the OkHttp Cache to the Dagger graph. Each get pulls the Application from
 * applicationProvider and hands it to the module, which builds the Cache from it. Nothing is
 * cached here, so repeated gets call both the provider and the module again.
 */
package run.xbud.teacher.android.network.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetModule_ProvideOkHttpCache$app_releaseBetaFactory implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideOkHttpCache$app_releaseBetaFactory(NetModule module,
      Provider<Application> applicationProvider) {  
    if (module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (applicationProvider == null) {
      throw new AssertionError();
    }
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {  
    // The Application is fetched before the module runs, and a null Cache from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_releaseBeta(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetModule module,
      Provider<Application> applicationProvider) {  
    return new NetModule_ProvideOkHttpCache$app_releaseBetaFactory(module, applicationProvider);
  }
}
