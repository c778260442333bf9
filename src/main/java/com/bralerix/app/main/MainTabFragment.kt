package com.bralerix.app.main

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BindingFragment
import com.bralerix.app.ad.AdLoader

/** A tab page of MainActivity: a binding fragment that preloads its ads once its view is set up. */
abstract class MainTabFragment<VB : ViewBinding> : BindingFragment<VB>() {
    abstract val feedAd: AdLoader
    abstract val reportSource: String
    abstract val reportLayout: String

    open fun preLoadAds() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preLoadAds()
    }
}
