// Stand-in for the myTarget SDK and its ad server: a positive slot id gets an ad, any other none.
package com.my.target

import android.content.Context
import android.graphics.Bitmap
import java.util.UUID

object MyTargetVersion {
    const val VERSION = "stand-in"
}

object MyTargetPrivacy {
    var userConsent: Boolean? = null
}

object MyTargetManager {
    fun getBidderToken(context: Context) = UUID.randomUUID().toString()
}

class CustomParams {
    var age = 0
}

class NativePromoBanner(val title: String?, val icon: Bitmap?)

class NativeAd(private val slotId: Int, context: Context) {
    val customParams = CustomParams()
    private var listener: NativeAdListener? = null

    fun setListener(listener: NativeAdListener?) {
        this.listener = listener
    }

    fun setCachePolicy(cachePolicy: Int) {}

    fun useExoPlayer(useExoPlayer: Boolean) {}

    /**
     * This stub answers synchronously inside load, with no network. The myTarget SDK loads
     * asynchronously and calls the listener later.
     */
    fun load() = respond("Slot $slotId")

    fun loadFromBid(bidId: String) = respond("Bid $bidId")

    private fun respond(title: String) {
        val icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        if (slotId > 0) listener?.onLoad(NativePromoBanner(title, icon), this) else listener?.onNoAd("No ad", this)
    }

    interface NativeAdListener {
        fun onLoad(banner: NativePromoBanner, nativeAd: NativeAd)
        fun onNoAd(reason: String, nativeAd: NativeAd)
    }
}
