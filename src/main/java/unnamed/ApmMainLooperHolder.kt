/*
 * Holds one main-looper LooperHandler, created when the companion object first loads.
 */
package unnamed

import android.os.Looper

class ApmMainLooperHolder {

  companion object {

    private val mainInstance = LooperHandler(Looper.getMainLooper())

    fun getMainInstance(): LooperHandler {
      return mainInstance
    }
  }
}
