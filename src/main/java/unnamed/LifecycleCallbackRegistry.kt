/*
 * Base for registries that hold callbacks of a generic type and also listen to page and fragment
 * lifecycle events. Every listener method here does nothing, so a subclass overrides only the
 * events it needs. Registration goes through addCallback, removeCallback and clearCallbacks, which
 * all share one copy-on-write list.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tuya.smart.apm.core.lifecycle.ApmFragmentListener
import com.tuya.smart.apm.core.lifecycle.ApmPageListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 生命周期回调注册 Registry
 * 封装 Callback 的注册反注册逻辑，以及实现接口
 */
abstract class LifecycleCallbackRegistry<Callback> : ApmPageListener, ApmFragmentListener {

  /**
   * The list is created on first use. Being copy-on-write, it lets an iteration over a snapshot
   * proceed while other threads add or remove entries.
   */
  protected val callbacks by lazy { CopyOnWriteArrayList<Callback>() }

  /**
   * Skips a callback that is already present by equals, so adding the same one twice keeps a
   * single entry.
   */
  fun addCallback(callback: Callback) {
    if (!callbacks.contains(callback)) {
      callbacks.add(callback)
    }
  }

  /**
   * Removing a callback that is not registered does nothing.
   */
  fun removeCallback(callback: Callback) {
    if (callbacks.contains(callback)) {
      callbacks.remove(callback)
    }
  }

  fun clearCallbacks() {
    callbacks.clear()
  }

  /**
   * These are no-op defaults; the activity argument of fragment events may be null.
   */
  override fun onActivityCreated(activity: Activity) = Unit
  override fun onForegroundChanged(foreground: Boolean) = Unit
  override fun onActivityStarted(activity: Activity) = Unit
  override fun onActivityResumed(activity: Activity) = Unit
  override fun onActivityPaused(activity: Activity) = Unit
  override fun onActivityStopped(activity: Activity) = Unit
  override fun onActivitySaveInstanceState(activity: Activity) = Unit
  override fun onActivityDestroyed(activity: Activity) = Unit
  override fun onFragmentPreAttached(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentVisibilityChanged(fragment: Fragment, activity: FragmentActivity?, visible: Boolean) = Unit
  override fun onFragmentViewCreated(fragment: Fragment, activity: FragmentActivity?, view: View) = Unit
  override fun onFragmentAttached(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentPreCreated(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentCreated(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentActivityCreated(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentStarted(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentResumed(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentPaused(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentStopped(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentSaveInstanceState(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentViewDestroyed(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentDestroyed(fragment: Fragment, activity: FragmentActivity?) = Unit
  override fun onFragmentDetached(fragment: Fragment, activity: FragmentActivity?) = Unit
}
