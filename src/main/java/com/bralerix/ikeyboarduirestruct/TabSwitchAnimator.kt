/*
 * Animates the bottom navigation tabs when the selection changes. Each of the four tabs registers
 * a background, indicator and icon through its setter, and these are kept as nullable fields.
 * deselectTab slides the old tab's background and indicator down out of view and shrinks its icon;
 * selectTab slides the new tab's views back up and enlarges its icon. Both run every part together
 * in one AnimatorSet, and a listener sets visibility at the start and end. The setters must be
 * called before any switch, because views still unset are simply skipped.
 */
package com.bralerix.ikeyboarduirestruct

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class TabSwitchAnimator(mContext: Context) {

    /**
     * Shows the views while they slide out so the motion is visible, then sets them to GONE once
     * they are off-screen. The icon is not passed in, so it stays visible.
     */
    private class HideAnimatorListener(
        private val selectorView: ImageView?,
        private val indicatorView: View?
    ) : AnimatorListenerAdapter() {


        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            selectorView?.visibility = View.GONE
            indicatorView?.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            selectorView?.visibility = View.VISIBLE
            indicatorView?.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the background and indicator VISIBLE at both ends, undoing the GONE left by an earlier
     * hide.
     */
    private class ShowAnimatorListener(
        private val selectorView: ImageView?,
        private val indicatorView: View?
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            selectorView?.visibility = View.VISIBLE
            indicatorView?.visibility = View.VISIBLE
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            selectorView?.visibility = View.VISIBLE
            indicatorView?.visibility = View.VISIBLE
        }
    }

    private var storeBackground: ImageView? = null
    private var storeIndicator: View? = null
    private var storeIcon: ImageView? = null
    private var contentBackground: ImageView? = null
    private var contentIndicator: View? = null
    private var contentIcon: ImageView? = null
    private var vipBackground: ImageView? = null
    private var vipIndicator: View? = null
    private var vipIcon: ImageView? = null
    private var userBackground: ImageView? = null
    private var userIndicator: View? = null
    private var userIcon: ImageView? = null

    /**
     * One interpolator instance is shared by every set this animator starts.
     */
    private val accelerateInterpolator = AccelerateInterpolator()

    /**
     * The distance the background slides down, one full tab height, which moves it just below the
     * tab.
     */
    private val tabHeight: Float
    /**
     * The indicator moves by its height plus its bottom margin; for example, 3px + 2px gives 5px,
     * which is just enough to clear the bottom edge.
     */
    private val indicatorTravel: Float

    init {
        val resources = mContext.resources
        tabHeight = resources.getDimensionPixelSize(R.dimen.main_tab_height).toFloat()
        indicatorTravel = (resources.getDimensionPixelSize(R.dimen.main_tab_indicator_height) +
                resources.getDimensionPixelSize(R.dimen.main_tab_indicator_margin_bottom)).toFloat()
    }

    private fun animateOut(bgSelectorView: ImageView?, indicatorView: View?, iconView: ImageView?) {
        val transformSet = AnimatorSet()
        // The first animator added becomes the anchor, and each later one is attached with `with`,
        // so all of them start together.
        var backgroundBuilder: AnimatorSet.Builder? = null
        bgSelectorView?.let { targetView ->
            backgroundBuilder =
                transformSet.play(ObjectAnimator.ofFloat(targetView, "translationY", 0f, tabHeight))
        }
        indicatorView?.let { targetView ->
            val indicatorAnimator =
                ObjectAnimator.ofFloat(targetView, "translationY", 0f, indicatorTravel)
            // If there is no background, the indicator animator becomes the anchor instead.
            backgroundBuilder = backgroundBuilder?.with(indicatorAnimator)
                ?: transformSet.play(indicatorAnimator)
        }
        iconView?.let { targetView ->
            val scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1.2f, 1f)
            val scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1.2f, 1f)
            // The icon scales only join when an anchor exists, which means a background or
            // indicator was given; otherwise the icon keeps its current scale.
            backgroundBuilder?.with(scaleXAnimator)?.with(scaleYAnimator)
        }

        with(transformSet) {
            // The duration is 280 ms; the selected icon stays at scale 1.2 until it is deselected.
            duration = 280
            interpolator = accelerateInterpolator
            addListener(HideAnimatorListener(bgSelectorView, indicatorView))
            start()
        }
    }

    private fun animateIn(bgSelectorView: ImageView?, indicatorView: View?, iconView: ImageView?) {
        val transformSet = AnimatorSet()
        // Mirrors animateOut with the start and end values swapped, so the views rise from below
        // and the icon grows from 1 to 1.2.
        var backgroundBuilder: AnimatorSet.Builder? = null
        bgSelectorView?.let { targetView ->
            backgroundBuilder =
                transformSet.play(ObjectAnimator.ofFloat(targetView, "translationY", tabHeight, 0f))
        }
        indicatorView?.let { targetView ->
            val indicatorAnimator =
                ObjectAnimator.ofFloat(targetView, "translationY", indicatorTravel, 0f)
            backgroundBuilder = backgroundBuilder?.with(indicatorAnimator)
                ?: transformSet.play(indicatorAnimator)
        }
        iconView?.let { targetView ->
            val scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 1.2f)
            val scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 1.2f)
            backgroundBuilder?.with(scaleXAnimator)?.with(scaleYAnimator)
        }
        with(transformSet) {
            duration = 280
            interpolator = accelerateInterpolator
            addListener(ShowAnimatorListener(bgSelectorView, indicatorView))
            start()
        }
    }

    /**
     * The four setters only store references; nothing is animated until selectTab or deselectTab
     * is called.
     */
    fun setContentViews(contentBgIV: ImageView?, contentIndicator: View?, contentIconIV: ImageView?) {
        contentBackground = contentBgIV
        this.contentIndicator = contentIndicator
        contentIcon = contentIconIV
    }

    fun setStoreViews(storeBgIV: ImageView?, storeIndicator: View?, storeIconIV: ImageView?) {
        storeBackground = storeBgIV
        this.storeIndicator = storeIndicator
        storeIcon = storeIconIV
    }

    fun setUserViews(userBgIV: ImageView?, userIndicator: View?, userIconIV: ImageView?) {
        userBackground = userBgIV
        this.userIndicator = userIndicator
        userIcon = userIconIV
    }

    fun setVipViews(vipBgIV: ImageView?, vipIndicator: View?, vipIconIV: ImageView?) {
        vipBackground = vipBgIV
        this.vipIndicator = vipIndicator
        vipIcon = vipIconIV
    }

    /**
     * Any tab value not matched here is ignored. Callers normally pair this call with selectTab
     * for the new tab, so both animations run at the same time.
     */
    fun deselectTab(oldTAB: NavigationTab) {
        when (oldTAB) {
            NavigationTab.Store -> animateOut(storeBackground, storeIndicator, storeIcon)
            NavigationTab.Content -> animateOut(contentBackground, contentIndicator, contentIcon)
            NavigationTab.Vip -> animateOut(vipBackground, vipIndicator, vipIcon)
            NavigationTab.User -> animateOut(userBackground, userIndicator, userIcon)
            else -> {}
        }
    }

    fun selectTab(newTAB: NavigationTab) {
        when (newTAB) {
            NavigationTab.Store -> animateIn(storeBackground, storeIndicator, storeIcon)
            NavigationTab.Content -> animateIn(contentBackground, contentIndicator, contentIcon)
            NavigationTab.Vip -> animateIn(vipBackground, vipIndicator, vipIcon)
            NavigationTab.User -> animateIn(userBackground, userIndicator, userIcon)
            else -> {}
        }
    }

    companion object
}
