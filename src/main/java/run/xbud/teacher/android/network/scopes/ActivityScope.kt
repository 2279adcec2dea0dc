package run.xbud.teacher.android.network.scopes

import javax.inject.Scope

/**
 * @Description: Activity的生命周期
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
