/*
 * Lets APM code follow each fragment of the app through its lifecycle, from attach to detach,
 * including view creation, view destruction and state saving. Each method gets the fragment and
 * the activity hosting it, which may be null; a visibility change comes as its own call with the
 * new state.
 */
package com.tuya.smart.apm.core.lifecycle

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Hears the app's fragments change state.
 */
interface ApmFragmentListener {
  fun onFragmentPreAttached(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentVisibilityChanged(fragment: Fragment, activity: FragmentActivity?, visible: Boolean)
  /**
   * Only this call carries the fragment's view.
   */
  fun onFragmentViewCreated(fragment: Fragment, activity: FragmentActivity?, view: View)
  fun onFragmentAttached(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentPreCreated(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentCreated(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentActivityCreated(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentStarted(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentResumed(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentPaused(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentStopped(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentSaveInstanceState(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentViewDestroyed(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentDestroyed(fragment: Fragment, activity: FragmentActivity?)
  fun onFragmentDetached(fragment: Fragment, activity: FragmentActivity?)
}
