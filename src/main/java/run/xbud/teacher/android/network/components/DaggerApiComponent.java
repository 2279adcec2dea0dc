/*
 * Injects an ApiService into SplashActivity and BaseMImpl objects. The Builder gathers an
 * ApiModule, which is created by default if none is given, and a NetComponent, which is required.
 * build hands the Builder to the private constructor, which runs initialize once. initialize
 * chains the providers: a Retrofit factory that reads from the NetComponent feeds the ApiModule's
 * ApiService factory. DoubleCheck wraps that factory, so all injections from one component share
 * the same ApiService, and both members injectors read from that shared provider.
 */
package run.xbud.teacher.android.network.components;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import run.xbud.teacher.android.mvp.model.BaseMImpl;
import run.xbud.teacher.android.mvp.model.BaseMImpl_MembersInjector;
import run.xbud.teacher.android.mvp.ui.SplashActivity;
import run.xbud.teacher.android.mvp.ui.SplashActivity_MembersInjector;
import run.xbud.teacher.android.network.ApiService;
import run.xbud.teacher.android.network.modules.ApiModule;
import run.xbud.teacher.android.network.modules.ApiModule_ProvideApiService$app_releaseBetaFactory;

public final class DaggerApiComponent implements ApiComponent {
  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiService> provideApiService$app_releaseBetaProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<BaseMImpl> baseMImplMembersInjector;

  private DaggerApiComponent(Builder builder) {
    if (builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each get asks the NetComponent for its Retrofit again and fails with a NullPointerException
    // if that returns null; caching happens only at the ApiService level.
    this.retrofitProvider = new Factory<Retrofit>() {
      private final NetComponent netComponent = builder.netComponent;

      @Override
      public Retrofit get() {
        return Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // DoubleCheck memoizes the first result, so the ApiService is built from the module and
    // Retrofit on first use and reused by every later injection.
    this.provideApiService$app_releaseBetaProvider = DoubleCheck.provider(ApiModule_ProvideApiService$app_releaseBetaFactory.create(builder.apiModule, retrofitProvider));
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(provideApiService$app_releaseBetaProvider);
    this.baseMImplMembersInjector = BaseMImpl_MembersInjector.create(provideApiService$app_releaseBetaProvider);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseMImpl model) {
    baseMImplMembersInjector.injectMembers(model);
  }

  public static final class Builder {
    private ApiModule apiModule;

    private NetComponent netComponent;

    private Builder() {
    }

    /**
     * apiModule has a no-argument default but netComponent has none, so a missing
     * netComponent(...) call fails here with IllegalStateException instead of at first injection.
     */
    public ApiComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerApiComponent(this);
    }

    public Builder apiModule(ApiModule apiModule) {
      // A null argument is rejected immediately, so build only substitutes a default when the
      // setter was never called.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
