/*
 * Checks how MaterialItem picks a SubscriptionModel, once from a parsed item whose ext_setting has
 * pay set to 1, and three times through the static overload that takes a pay flag, a second
 * argument passed as null, and a PlayWithoutPayConfig built from two ints.
 */
package com.bi.basesdk.pojo;

import static org.junit.Assert.assertEquals;

import app.sdk.api.util.JsonParser;

import org.junit.Test;

public class MaterialItemSubscriptionTest {

    @Test
    public void unlockSettingsDecideHowAMaterialIsUnlocked() {
        // JsonParser builds the item from JSON holding only ext_setting.pay, so the expected model
        // follows from that one flag.
        MaterialItem paid = JsonParser.fromJson("{\"ext_setting\":{\"pay\":1}}", MaterialItem.class);
        assertEquals(SubscriptionModel.UNPAY_PAY_ONLY, paid.getSubscriptionModel());
        assertEquals(SubscriptionModel.UNPAY_AD_UNLOCK_EXPORT, MaterialItem.getSubscriptionModel(1, null, new PlayWithoutPayConfig(1, 1)));
        assertEquals(SubscriptionModel.UNPAY_AD_ONLY, MaterialItem.getSubscriptionModel(0, null, new PlayWithoutPayConfig(1, 0)));
        // A free material without an ad shows its intro while the remote config leaves it on.
        assertEquals(SubscriptionModel.FREE_WITH_INTRO, MaterialItem.getSubscriptionModel(0, null, new PlayWithoutPayConfig(0, 0)));
    }
}
