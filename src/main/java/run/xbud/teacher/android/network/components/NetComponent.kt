/*
 * Singleton Dagger component built from AppModule and NetModule, whose provision methods expose
 * the shared Retrofit, OkHttpClient and SharedPreferences to dependent components such as
 * ApiComponent.
 */
package run.xbud.teacher.android.network.components

import android.content.SharedPreferences
import dagger.Component
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import run.xbud.teacher.android.network.modules.AppModule
import run.xbud.teacher.android.network.modules.NetModule

/**
 * @Description: Net的Component，规定 Net层 使用其 Module
 */
@Singleton
@Component(modules = [AppModule::class, NetModule::class])
interface NetComponent {
    /**
     * Dependent components see only bindings exposed here, so Gson and Cache stay internal to this
     * component.
     */
    fun retrofit(): Retrofit
    fun okHttpClient(): OkHttpClient
    fun sharedPreferences(): SharedPreferences
}
