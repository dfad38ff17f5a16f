/*
 * Base fragment for presenter-backed screens that fixes the lifecycle order. onCreate builds the
 * presenter and caches the layout id, onCreateView inflates that layout once and keeps handing
 * back rootView, and onViewCreated stores the saved state in bundle before calling setUpInstance
 * and then setUpView. onDestroyView detaches the cached root so it can be returned again, and
 * onDestroy tells the presenter to clear its view. The other members help with fragment
 * transactions, activity launches with animations, and a loading dialog kept in the child fragment
 * manager under one tag.
 */
package com.elvetor.fivestarchicken.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.widget.FiveStarProgressDialog

abstract class BaseFragment<Presenter : IBasePresenter?> : Fragment() {

    var presenter : Presenter? = null
        private set
    private val TAG_LOADING_DIALOG = "loading_dialog"
    var rootView : View? = null
        private set
    private var layoutResourse : Int = 0
    var bundle: Bundle? = null
    private var parent: ViewGroup? = null

    abstract fun getLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies to the host activity's whole window: the keyboard is hidden on entry and the
        // window resizes when it opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Created before any view exists, so subclasses can use presenter in setUpInstance and
        // setUpView.
        presenter = onCreatePresenter()
        if (getLayout() != 0) {
            layoutResourse = getLayout()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parent = container
        // Inflated once per fragment instance, so returning from the back stack reuses the same
        // view tree. attachToRoot is false because the fragment manager adds the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResourse, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null on first creation and non-null when the fragment is restored.
        bundle = savedInstanceState
        setUpInstance()
        setUpView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view that still has a parent cannot be added to another, so the cached rootView is
        // detached before onCreateView returns it again.
        parent?.removeView(rootView)
    }

    override fun onDestroy() {
        presenter ?.clearView()
        super.onDestroy()
    }

    fun replaceFragmentToBackstack(fragmentManager: FragmentManager,containeId: Int, fragment: Fragment, tagFragment: String) {
        val transaction = fragmentManager.beginTransaction()
        // The four ids fill enter, exit, popEnter and popExit in that order; addToBackStack(null)
        // records an unnamed entry that Back pops.
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.enter_from_right, R.anim.pop_enter_from_left, R.anim.pop_enter_from_right)
        transaction.replace(containeId, fragment, tagFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun addFragmentToBackStack(fragmentManager: FragmentManager,containerId: Int, fragment: Fragment, tagFragment: String) {
        // Unlike replace, add leaves the current fragment and its view in the container beneath
        // the new one.
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left, R.anim.enter_from_right, R.anim.pop_enter_from_left, R.anim.pop_enter_from_right)
                .add(containerId, fragment, tagFragment)
                .addToBackStack(null)
                .commit()

    }

    fun replaceFragmentToBackstackNoAnimate(fragmentManager: FragmentManager, containeId: Int, fragment: Fragment, tagFragment: String) {
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(containeId, fragment, tagFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * No back stack entry is made, so Back does not bring the replaced fragment back.
     */
    fun replaceFragment(fragmentManager: FragmentManager, containeId: Int, fragment: Fragment, tagFragment: String) {
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.enter_from_right, R.anim.pop_enter_from_left, R.anim.pop_enter_from_right)
        transaction.replace(containeId, fragment, tagFragment)
        transaction.commit()
    }


    fun openActicity(intent: Intent, isFinsh: Boolean) {
        startActivity(intent)
        // Called right after startActivity so that the animations apply to this transition; when
        // isFinsh is true, the host activity finishes as well.
        activity?.overridePendingTransition(R.anim.enter_from_left, R.anim.enter_from_right)
        if (isFinsh) {
            activity?.finish()
        }
    }

    fun openActicityForResult(intent: Intent, requestCode: Int, isFinsh: Boolean) {
        startActivityForResult(intent, requestCode)
        activity?.overridePendingTransition(R.anim.enter_from_left, R.anim.enter_from_right)
        if (isFinsh) {
            activity?.finish()
        }
    }

    fun showLoadingDialog() {
        // Skipped while the device is not interactive; each call shows a new dialog instance under
        // the shared tag.
        if (!isScreenOn()) return
        FiveStarProgressDialog.newInstance().show(childFragmentManager, TAG_LOADING_DIALOG)
    }

    private fun progressLoadingDialog(): FiveStarProgressDialog? {
        var tmpProgress : FiveStarProgressDialog? = null
        try {
            // childFragmentManager throws IllegalStateException when the fragment is not attached,
            // and that case returns null just as a missing dialog does.
            tmpProgress = childFragmentManager.findFragmentByTag(TAG_LOADING_DIALOG) as FiveStarProgressDialog?
        }catch (e : java.lang.IllegalStateException){}

        return tmpProgress
    }

    /**
     * True only when a dialog with the tag exists, the screen is interactive and the dialog is
     * added.
     */
    fun isLoadingDialogShowing() = progressLoadingDialog() != null && isScreenOn() && progressLoadingDialog()!!.isAdded

    fun dismissLoadingDialog() {
        try {
            // Dismissed whether the screen is on or off; with the screen off the activity has
            // saved its state, which only dismissAllowingStateLoss allows for.
            if (progressLoadingDialog()?.isAdded == true) {
                progressLoadingDialog()!!.dismissAllowingStateLoss()
            }
        }catch (e : Exception){}
    }

    abstract fun setUpInstance()

    abstract fun setUpView()

    /**
     * Called once in onCreate; a null result leaves presenter null, so the clearView call in
     * onDestroy does nothing.
     */
    abstract fun onCreatePresenter(): Presenter?


    private fun isScreenOn(): Boolean {
        val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
        // isInteractive exists from API 20 (KITKAT_WATCH); older versions fall back to the
        // deprecated isScreenOn.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) powerManager.isInteractive else powerManager.isScreenOn
    }
}
