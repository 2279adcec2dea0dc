/*
 * Supplies the Retrofit-generated ApiService to ApiComponent, with one instance per ApiComponent
 * because of @ActivityScope.
 */
package run.xbud.teacher.android.network.modules

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import run.xbud.teacher.android.network.ApiService
import run.xbud.teacher.android.network.scopes.ActivityScope

/**
 * @Description: APi的Module
 */
@Module
class ApiModule {

    /**
     * 提供ApiService，使用@ActivityScope，不用@Singleton修饰
     *
     * @param retrofit retrofit
     */
    @Provides
    @ActivityScope
    internal fun provideApiService(retrofit: Retrofit): ApiService {
        // Retrofit builds a proxy implementing ApiService, so its calls use the singleton client
        // and converters set up in NetModule.
        return retrofit.create(ApiService::class.java)
    }

}
