package unnamed

import android.os.HandlerThread

object HandlerThreadFactory {
  /**
   * A started HandlerThread of that name.
   */
  @JvmStatic
  fun newHandlerThread(name: String): HandlerThread {
    val thread = HandlerThread(name)
    thread.start()
    return thread
  }
}
