/*
 * Adapts myTarget native ads to the mediation native adapter contract and also loads bidder
 * tokens. loadAd builds a data parser from the local and server extras. Only when that parser
 * yields a slot id does it configure privacy, create the ad and its listener, set custom
 * parameters and start loading. A missing slot id, or any throwable raised during this setup, is
 * reported through onAdFailedToLoad rather than thrown to the caller. Every collaborator comes in
 * through the constructor with a default, so tests can swap any of them.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBidderTokenProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBitmapDrawableFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParserFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetErrorConverter
import com.yandex.mobile.ads.mediation.mytarget.MyTargetNativeAdFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetNativeAdListenerFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetNativeAssetsCreatorFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetPrivacyConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRequestParametersConfiguratorFactory

class MyTargetNativeAdapter @JvmOverloads constructor(
    private val myTargetAdapterErrorConverter: MyTargetErrorConverter = MyTargetErrorConverter(),
    private val myTargetPrivacyConfigurator: MyTargetPrivacyConfigurator = MyTargetPrivacyConfigurator(),
    private val adapterInfoProvider: MyTargetAdapterInfoProvider = MyTargetAdapterInfoProvider(),
    private val bidderTokenProvider: MyTargetBidderTokenProvider = MyTargetBidderTokenProvider(),
    private val dataParserFactory: MyTargetDataParserFactory = MyTargetDataParserFactory(),
    private val requestParametersConfiguratorFactory: MyTargetRequestParametersConfiguratorFactory = MyTargetRequestParametersConfiguratorFactory(),
    private val nativeAdFactory: MyTargetNativeAdFactory = MyTargetNativeAdFactory(),
    private val nativeAdListenerFactory: MyTargetNativeAdListenerFactory = MyTargetNativeAdListenerFactory(),
    private val nativeAdAssetsCreatorFactory: MyTargetNativeAssetsCreatorFactory = MyTargetNativeAssetsCreatorFactory()
) : MediatedNativeAdapter(), MediatedBidderTokenLoader {

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // The catch wraps every setup step, including load and loadFromBid, so a throwable from
        // any of them becomes one failure callback. A null error message falls back to "Unknown
        // reason".
        try {
            // A new parser is built on each call, and the later steps read it again for privacy,
            // request parameters and bid id.
            val dataParser = dataParserFactory.create(localExtras, serverExtras)
            val slotId = dataParser.parseSlotId()
            if (slotId != null) {
                // Privacy settings are applied before the native ad object is created.
                myTargetPrivacyConfigurator.configure(dataParser)
                // Each load gets its own assets creator with a fresh bitmap drawable factory.
                val nativeAdAssetsCreator = nativeAdAssetsCreatorFactory.create(
                    context,
                    MyTargetBitmapDrawableFactory()
                )
                val requestParametersConfigurator = requestParametersConfiguratorFactory.create(dataParser)
                val nativeAd = nativeAdFactory.create(context, slotId)
                // The listener bundles the assets creator, the error converter and the mediation
                // listener, so SDK results reach the mediation side in converted form.
                val nativeAdListener = nativeAdListenerFactory.create(
                    nativeAdAssetsCreator,
                    myTargetAdapterErrorConverter,
                    mediatedNativeAdapterListener
                )
                // The listener is attached before either load call, so callbacks from the load can
                // reach it.
                nativeAd.setListener(nativeAdListener)
                nativeAd.setCachePolicy(1)
                nativeAd.useExoPlayer(false)
                // Custom parameters taken from the parser are written into the ad's customParams
                // before loading starts.
                requestParametersConfigurator.configureRequestParameters(nativeAd.customParams)

                // If the parser finds a bid id, the ad loads from that bid; if it finds none, a
                // plain load runs for the slot.
                val bid = dataParser.parseBidId()
                if (bid != null) {
                    nativeAd.loadFromBid(bid)
                } else {
                    nativeAd.load()
                }
            } else {
                // 2: the request parameters are invalid
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            }
        } catch (error: Throwable) {
            // 1: internal failure while setting up the request
            mediatedNativeAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    error.message ?: "Unknown reason"
                )
            )
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String?>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // Only the context and listener are passed to the token provider, together with a null
        // third argument.
        bidderTokenProvider.loadBidderToken(context, listener, null)
    }
}
