/*
 * Builds the singleton network stack from the base URL given at construction. The Application
 * yields SharedPreferences and an HTTP disk cache, the cache feeds the OkHttpClient, and that
 * client plus a Gson with a custom Double adapter form the Retrofit instance. Dagger orders these
 * providers through their parameters, and each runs at most once per NetComponent.
 */
package run.xbud.teacher.android.network.modules

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import run.xbud.teacher.android.adapter.DoubleTypeAdapter
import run.xbud.teacher.android.network.GsonConverterFactory
import run.xbud.teacher.android.network.HttpLoggingInterceptor

/**
 * @Description: 网络的Module
 */
@Module
class NetModule
/**
 * 构造方法，输入BaseUrl
 *
 * @param mBaseUrl Url链接
 */
(
    private val mBaseUrl: String
) {
    companion object {
        /**
         * Number of seconds used for the connect, read and write timeouts alike.
         */
        private const val TIMEOUT_TIME: Int = 15
    }

    @Provides
    @Singleton
    internal fun providesSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MiB cap on the OkHttp cache stored in the
        // app's cache directory.
        val cacheSize: Int = 10 * 1024 * 1024
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        // In Kotlin, Double::class.java is the primitive double class, so the adapter is
        // registered for that type; boxed java.lang.Double is a separate type.
        return GsonBuilder().registerTypeAdapter(Double::class.java, DoubleTypeAdapter()).create()
    }

    /**
     * 提供OkHttpClient
     *
     * @param cache 缓存
     * @return OkHttpClient
     */
    @Provides
    @Singleton
    internal fun provideOkHttpClient(cache: Cache): OkHttpClient {
        // addInterceptor makes the logger an application interceptor, so it sees each call once,
        // including responses served from the cache.
        return OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(HttpLoggingInterceptor())
            //设置 连接、读、写 的超时时间
            .connectTimeout(TIMEOUT_TIME.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_TIME.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_TIME.toLong(), TimeUnit.SECONDS)
            .build()
    }

    /**
     * 提供Retrofit
     *
     * @param okHttpClient okhttp
     * @param gson         gson
     * @return Retrofit
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // Retrofit.Builder.baseUrl throws IllegalArgumentException if mBaseUrl is not a valid
        // HTTP(S) URL or its path does not end in '/'. RxJava2CallAdapterFactory lets ApiService
        // methods return Rx types.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(mBaseUrl)
            .client(okHttpClient)
            .build()
    }
}
