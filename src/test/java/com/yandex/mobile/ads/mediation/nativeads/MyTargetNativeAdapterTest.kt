/*
 * Tests MyTargetNativeAdapter under Robolectric, with Example acting as the host. Example
 * implements both host listeners and keeps the latest callback in result. load returns result
 * right after loadAd, so it sees only callbacks made before loadAd returns, as the stub SDK makes
 * them. MyTargetNativeAdapterTest drives one Example and checks titles, consent, error codes and
 * adapter info.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.monetization.ads.mediation.base.*
import com.monetization.ads.mediation.nativeads.*
import com.my.target.MyTargetPrivacy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Plays the host's part: mvn -q test -Dtest=Example -Dslot_id=7 [-Dbid_id=b1]
@RunWith(RobolectricTestRunner::class)
class Example : MediatedNativeAdapterListener, MediatedBidderTokenLoadListener {
    val context = RuntimeEnvironment.getApplication()
    val adapter = MyTargetNativeAdapter()
    var result: Any? = null

    /**
     * result is never cleared, so a call that triggers no callback returns the previous call's
     * value.
     */
    fun load(serverExtras: Map<String, String>, localExtras: Map<String, Any> = emptyMap()): Any? {
        adapter.loadAd(context, this, localExtras, serverExtras)
        return result
    }

    override fun onAdLoaded(assets: MediatedNativeAdAssets) { result = assets }
    override fun onAdFailedToLoad(error: MediatedAdRequestError) { result = error }
    override fun onBidderTokenLoaded(bidderToken: String) { result = bidderToken }

    @Test
    fun run() {
        adapter.loadBidderToken(context, emptyMap(), this)
        println("${adapter.getAdapterInfo()}, bidder token $result")
        // Only properties that are set become server extras: -Dslot_id=7 alone gives {slot_id=7},
        // so a missing slot_id reaches the adapter as an absent key.
        println(load(listOf("slot_id", "bid_id").mapNotNull { key -> System.getProperty(key)?.let { key to it } }.toMap()))
    }
}

@RunWith(RobolectricTestRunner::class)
class MyTargetNativeAdapterTest {
    private val host = Example()

    private fun errorCode(localExtras: Map<String, Any>, vararg serverExtras: Pair<String, String>) =
        (host.load(mapOf(*serverExtras), localExtras) as MediatedAdRequestError).code

    @Test
    fun loadsAdForSlotOrBid() {
        val assets = host.load(mapOf("slot_id" to "7"), mapOf("user_consent" to true)) as MediatedNativeAdAssets
        assertEquals("Slot 7", assets.title)
        assertNotNull(assets.icon)
        assertEquals(true, MyTargetPrivacy.userConsent)
        // The stub titles bid loads "Bid b1" and slot loads "Slot 7", so this checks that a bid id
        // wins over the slot id.
        assertEquals("Bid b1", (host.load(mapOf("slot_id" to "7", "bid_id" to "b1")) as MediatedNativeAdAssets).title)
    }

    @Test
    fun reportsErrorCodes() {
        assertEquals(2, errorCode(emptyMap(), "slot_id" to "x"))
        assertEquals(3, errorCode(emptyMap(), "slot_id" to "0"))
        assertEquals(1, errorCode(mapOf("age" to "30"), "slot_id" to "7"))
    }

    @Test
    fun givesAdapterInfoAndBidderToken() {
        assertEquals("mytarget", host.adapter.getAdapterInfo().networkName)
        host.adapter.loadBidderToken(host.context, emptyMap(), host)
        assertNotNull(host.result)
    }
}
