/*
 * Reads mediation extras into typed values: server extras give the slot and bid ids, local extras
 * give consent and age. The factory's parser feeds two configurators, one writing global privacy
 * state and one filling a request's CustomParams.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.my.target.CustomParams
import com.my.target.MyTargetPrivacy

class MyTargetDataParserFactory {

    fun create(localExtras: Map<String, Any>, serverExtras: Map<String, String>) =
        MyTargetDataParser(localExtras, serverExtras)
}

class MyTargetDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>
) {

    /**
     * A missing or non-numeric slot_id, such as "x", gives null.
     */
    fun parseSlotId() = serverExtras["slot_id"]?.toIntOrNull()

    fun parseBidId() = serverExtras["bid_id"]

    fun parseUserConsent() = localExtras["user_consent"] as Boolean?

    fun parseAge() = localExtras["age"] as Int?
}

class MyTargetPrivacyConfigurator {

    fun configure(dataParser: MyTargetDataParser) {
        // With no consent extra, the global value set by an earlier call stays in place.
        dataParser.parseUserConsent()?.let { MyTargetPrivacy.userConsent = it }
    }
}

class MyTargetRequestParametersConfiguratorFactory {

    fun create(dataParser: MyTargetDataParser) = MyTargetRequestParametersConfigurator(dataParser)
}

class MyTargetRequestParametersConfigurator(private val dataParser: MyTargetDataParser) {

    fun configureRequestParameters(customParams: CustomParams) {
        dataParser.parseAge()?.let { customParams.age = it }
    }
}
