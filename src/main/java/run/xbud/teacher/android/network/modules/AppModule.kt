/*
 * Keeps the Application passed at construction and provides it as a singleton, so NetModule can
 * reach the cache directory and default preferences.
 */
package run.xbud.teacher.android.network.modules

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * @Description: App的Module
 */
@Module
class AppModule(private val mApplication: Application) {
    /**
     * 提供一个Application
     */
    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return mApplication
    }
}
