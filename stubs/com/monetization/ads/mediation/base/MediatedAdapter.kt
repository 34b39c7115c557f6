// Stand-in for the host SDK that loads this adapter.
package com.monetization.ads.mediation.base

import android.content.Context

data class MediatedAdRequestError(val code: Int, val description: String)

data class MediatedAdapterInfo(val adapterVersion: String, val networkName: String, val networkSdkVersion: String)

interface MediatedBidderTokenLoadListener {
    fun onBidderTokenLoaded(bidderToken: String)
}

interface MediatedBidderTokenLoader {
    fun loadBidderToken(context: Context, extras: Map<String, String?>, listener: MediatedBidderTokenLoadListener)
}
