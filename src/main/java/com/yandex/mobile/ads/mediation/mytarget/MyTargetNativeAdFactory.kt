/*
 * Builds the myTarget native ad and the listener that turns its callbacks into host mediation
 * callbacks. On load, the banner goes through MyTargetNativeAssetsCreator, which wraps its icon
 * Bitmap in a BitmapDrawable from MyTargetBitmapDrawableFactory. On no ad, the reason goes through
 * MyTargetErrorConverter. Two further providers give fixed adapter info and a bidder token taken
 * from MyTargetManager.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Size
import com.monetization.ads.mediation.base.*
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.my.target.*

class MyTargetNativeAdFactory {

    fun create(context: Context, slotId: Int) = NativeAd(slotId, context)
}

class MyTargetNativeAdListenerFactory {

    fun create(
        nativeAdAssetsCreator: MyTargetNativeAssetsCreator,
        myTargetAdapterErrorConverter: MyTargetErrorConverter,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener
    ) = object : NativeAd.NativeAdListener {

        override fun onLoad(banner: NativePromoBanner, nativeAd: NativeAd) {
            mediatedNativeAdapterListener.onAdLoaded(nativeAdAssetsCreator.createAssets(banner))
        }

        override fun onNoAd(reason: String, nativeAd: NativeAd) {
            // Every reason becomes error code 3, whatever its text, and the text is kept as the
            // description.
            mediatedNativeAdapterListener.onAdFailedToLoad(myTargetAdapterErrorConverter.convert(reason))
        }
    }
}

class MyTargetErrorConverter {

    // 3: the network has no ad for this request
    fun convert(reason: String) = MediatedAdRequestError(3, reason)
}

class MyTargetNativeAssetsCreatorFactory {

    fun create(context: Context, bitmapDrawableFactory: MyTargetBitmapDrawableFactory) =
        MyTargetNativeAssetsCreator(context, bitmapDrawableFactory)
}

class MyTargetNativeAssetsCreator(
    private val context: Context,
    private val bitmapDrawableFactory: MyTargetBitmapDrawableFactory
) {

    /**
     * The title is passed as is, and a banner with no icon gives a null drawable rather than a
     * failure.
     */
    fun createAssets(banner: NativePromoBanner) =
        MediatedNativeAdAssets(banner.title, banner.icon?.let { bitmapDrawableFactory.create(context, it) })
}

class MyTargetBitmapDrawableFactory {

    fun create(context: Context, bitmap: Bitmap) = BitmapDrawable(context.resources, bitmap)
}

class MyTargetAdapterInfoProvider {

    fun getAdapterInfo() = MediatedAdapterInfo("1.0", "mytarget", MyTargetVersion.VERSION)
}

class MyTargetBidderTokenProvider {

    /**
     * The listener is called before this method returns, and bannerSize is not read.
     */
    fun loadBidderToken(context: Context, listener: MediatedBidderTokenLoadListener, bannerSize: Size?) {
        listener.onBidderTokenLoaded(MyTargetManager.getBidderToken(context))
    }
}
