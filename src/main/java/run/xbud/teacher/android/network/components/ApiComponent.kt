/*
 * Dagger component, scoped to @ActivityScope, that takes Retrofit, OkHttpClient and
 * SharedPreferences from NetComponent and adds the ApiService from ApiModule, then injects them
 * into a SplashActivity or a BaseMImpl.
 */
package run.xbud.teacher.android.network.components

import dagger.Component
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.mvp.ui.SplashActivity
import run.xbud.teacher.android.network.modules.ApiModule
import run.xbud.teacher.android.network.scopes.ActivityScope

/**
 * @Description: 数据交互的Component，规定Activity或者Fragment中使用 Dagger 或注入Model
 */
@ActivityScope
@Component(dependencies = [NetComponent::class], modules = [ApiModule::class])
interface ApiComponent {

    /**
     * 注入SplashActivity
     *
     * @param activity 注入的Activity
     */
    fun inject(activity: SplashActivity)

    fun inject(model: BaseMImpl)
}
