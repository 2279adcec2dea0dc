/*
 * Supplies SharedPreferences to the Dagger graph. Each get takes the Application from
 * applicationProvider and hands it to the module, which returns the preferences. The factory keeps
 * only the module and that provider, caches nothing, and repeats both calls on every get.
 */
package run.xbud.teacher.android.network.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvidesSharedPreferences$app_releaseBetaFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Null arguments throw AssertionError, so a built factory always holds both references.
   */
  public NetModule_ProvidesSharedPreferences$app_releaseBetaFactory(NetModule module,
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
  public SharedPreferences get() {  
    // A null return from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesSharedPreferences$app_releaseBeta(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(NetModule module,
      Provider<Application> applicationProvider) {  
    return new NetModule_ProvidesSharedPreferences$app_releaseBetaFactory(module, applicationProvider);
  }
}
