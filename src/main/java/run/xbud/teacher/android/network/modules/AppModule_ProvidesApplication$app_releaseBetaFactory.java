/*
 * Supplies the Application to the Dagger graph by calling the module's provide method on every
 * get. The factory keeps no state beyond the module and caches nothing.
 */
package run.xbud.teacher.android.network.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseBetaFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_releaseBetaFactory(AppModule module) {  
    if (module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Application get() {  
    // A null Application from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.providesApplication$app_releaseBeta(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {  
    return new AppModule_ProvidesApplication$app_releaseBetaFactory(module);
  }
}
