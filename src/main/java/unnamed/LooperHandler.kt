package unnamed

import android.os.Handler
import android.os.Looper

/**
 * A Handler of the given looper.
 */
class LooperHandler(looper: Looper) : Handler(looper)
