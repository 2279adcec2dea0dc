/*
 * Builds the app's networking objects from two modules and hands them out as shared instances. The
 * Builder collects a NetModule and an AppModule, and build() refuses to continue unless both are
 * set. initialize() then wires one provider per object in dependency order: the cache needs the
 * Application, the OkHttpClient needs the cache, Retrofit needs Gson and the client, and
 * SharedPreferences needs the Application. Every provider is wrapped in DoubleCheck.provider, so
 * each object is created on its first get() and the same instance is returned for the rest of the
 * component's life.
 */
package run.xbud.teacher.android.network.components;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import run.xbud.teacher.android.network.modules.AppModule;
import run.xbud.teacher.android.network.modules.AppModule_ProvidesApplication$app_releaseBetaFactory;
import run.xbud.teacher.android.network.modules.NetModule;
import run.xbud.teacher.android.network.modules.NetModule_ProvideGson$app_releaseBetaFactory;
import run.xbud.teacher.android.network.modules.NetModule_ProvideOkHttpCache$app_releaseBetaFactory;
import run.xbud.teacher.android.network.modules.NetModule_ProvideOkHttpClient$app_releaseBetaFactory;
import run.xbud.teacher.android.network.modules.NetModule_ProvideRetrofit$app_releaseBetaFactory;
import run.xbud.teacher.android.network.modules.NetModule_ProvidesSharedPreferences$app_releaseBetaFactory;

public final class DaggerNetComponent implements NetComponent {
  private Provider<Gson> provideGson$app_releaseBetaProvider;

  private Provider<Application> providesApplication$app_releaseBetaProvider;

  private Provider<Cache> provideOkHttpCache$app_releaseBetaProvider;

  private Provider<OkHttpClient> provideOkHttpClient$app_releaseBetaProvider;

  private Provider<Retrofit> provideRetrofit$app_releaseBetaProvider;

  private Provider<SharedPreferences> providesSharedPreferences$app_releaseBetaProvider;

  /**
   * Only reachable through Builder.build(), which has already checked that both modules are
   * non-null.
   */
  private DaggerNetComponent(Builder builder) {  
    if (builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Line order matters, because each create() call captures provider fields assigned on earlier
    // lines. For example, the cache factory on the next lines reads the Application provider set
    // just before it. Moving a line above one it depends on would pass a null provider.
    this.provideGson$app_releaseBetaProvider = DoubleCheck.provider(NetModule_ProvideGson$app_releaseBetaFactory.create(builder.netModule));
    this.providesApplication$app_releaseBetaProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_releaseBetaFactory.create(builder.appModule));
    this.provideOkHttpCache$app_releaseBetaProvider = DoubleCheck.provider(NetModule_ProvideOkHttpCache$app_releaseBetaFactory.create(builder.netModule, providesApplication$app_releaseBetaProvider));
    this.provideOkHttpClient$app_releaseBetaProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClient$app_releaseBetaFactory.create(builder.netModule, provideOkHttpCache$app_releaseBetaProvider));
    // The first call to retrofit() builds Gson, the Application, the cache and the client in turn
    // through these chained providers. Later calls reuse all of them.
    this.provideRetrofit$app_releaseBetaProvider = DoubleCheck.provider(NetModule_ProvideRetrofit$app_releaseBetaFactory.create(builder.netModule, provideGson$app_releaseBetaProvider, provideOkHttpClient$app_releaseBetaProvider));
    this.providesSharedPreferences$app_releaseBetaProvider = DoubleCheck.provider(NetModule_ProvidesSharedPreferences$app_releaseBetaFactory.create(builder.netModule, providesApplication$app_releaseBetaProvider));
  }

  @Override
  public Retrofit retrofit() {
    // The DoubleCheck wrapper makes repeated calls return the instance created by the first call.
    return provideRetrofit$app_releaseBetaProvider.get();
  }

  @Override
  public OkHttpClient okHttpClient() {
    return provideOkHttpClient$app_releaseBetaProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return providesSharedPreferences$app_releaseBetaProvider.get();
  }

  public static final class Builder {
    private NetModule netModule;

    private AppModule appModule;

    private Builder() {
    }

    public NetComponent build() {
      // A missing module fails here, when build() is called, rather than later at the first get().
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNetComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull rejects null at once, so build() only sees a null field when the setter was
      // never called. Calling the setter again replaces the earlier module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
