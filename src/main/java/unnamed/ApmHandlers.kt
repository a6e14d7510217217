/*
 * Provides shared Handlers for the APM worker thread's looper and for the main looper, both
 * created on first access.
 */
package unnamed

import android.os.Handler
import android.os.Looper

// APM 模块全局 Handler
object ApmHandlers {

  private val workerHandler = Handler(ApmGlobalWorker.getWorkerThread().getLooper())

  private val mainHandler = Handler(Looper.getMainLooper())

  fun getWorkerHandler(): Handler {
    return workerHandler
  }

  fun getMainHandler(): Handler {
    return mainHandler
  }
}
