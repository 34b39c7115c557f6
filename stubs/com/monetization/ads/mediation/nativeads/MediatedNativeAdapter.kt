// Stand-in for the host SDK that loads this adapter.
package com.monetization.ads.mediation.nativeads

import android.content.Context
import android.graphics.drawable.Drawable
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo

abstract class MediatedNativeAdapter {
    abstract fun getAdapterInfo(): MediatedAdapterInfo

    abstract fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    )
}

interface MediatedNativeAdapterListener {
    fun onAdLoaded(assets: MediatedNativeAdAssets)
    fun onAdFailedToLoad(error: MediatedAdRequestError)
}

data class MediatedNativeAdAssets(val title: String?, val icon: Drawable?)
