/*
 * Creates one named handler thread when the object is first accessed and hands that same instance
 * to every caller.
 */
package unnamed

import android.os.HandlerThread

// APM 模块全局工作线程
object ApmGlobalWorker {

  private val workerThread = HandlerThreadFactory.newHandlerThread("ApmGlobalWorker")

  /**
   * 含 Looper 的工作线程
   */
  fun getWorkerThread(): HandlerThread {
    return workerThread
  }
}
