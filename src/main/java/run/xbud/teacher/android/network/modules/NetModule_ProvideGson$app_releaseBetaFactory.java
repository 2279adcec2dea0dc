/*
 * Supplies Gson to the Dagger graph by calling the module on each get, without caching, so any
 * reuse of one instance has to come from the module or a scope around this factory.
 */
package run.xbud.teacher.android.network.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideGson$app_releaseBetaFactory implements Factory<Gson> {
  private final NetModule module;

  /**
   * A null module throws AssertionError at construction.
   */
  public NetModule_ProvideGson$app_releaseBetaFactory(NetModule module) {  
    if (module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Gson get() {  
    return Preconditions.checkNotNull(
        module.provideGson$app_releaseBeta(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(NetModule module) {  
    return new NetModule_ProvideGson$app_releaseBetaFactory(module);
  }
}
