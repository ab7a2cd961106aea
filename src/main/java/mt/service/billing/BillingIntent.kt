/*
 * Carries the details of one purchase request as a Parcelable, so it can pass between components
 * in Intents or Bundles. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them: eleven strings, the request code, the nullable subscription flag, then the order
 * map. Android uses the companion CREATOR to rebuild it.
 */
package mt.service.billing

import android.os.Parcel
import android.os.Parcelable

data class BillingIntent(
    val sku: String,  // 支付的商品sku
    val from: String, // 支付来源
    val adFrom: String, // 广告来源
    val biid: String,
    val blStrategy: String,
    val dispatchID: String,
    val strategy: String,  // 支付策略ID
    val adID: String,
    val currency: String,
    val amount: String,
    val blChId: String,
    val requestCode: Int,
    val firstSubscriptionStyle: Boolean?,
    val orderData: HashMap<String, String>
) : Parcelable {
    /**
     * Each readString is asserted non-null, so a parcel written in a different order or layout
     * throws NullPointerException. The order map comes back through Java serialization and is cast
     * unchecked.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readSerializable() as HashMap<String, String>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sku)
        parcel.writeString(from)
        parcel.writeString(adFrom)
        parcel.writeString(biid)
        parcel.writeString(blStrategy)
        parcel.writeString(dispatchID)
        parcel.writeString(strategy)
        parcel.writeString(adID)
        parcel.writeString(currency)
        parcel.writeString(amount)
        parcel.writeString(blChId)
        parcel.writeInt(requestCode)
        // writeValue tags either null or a Boolean, so readValue restores a missing
        // firstSubscriptionStyle as null rather than false.
        parcel.writeValue(firstSubscriptionStyle)
        parcel.writeSerializable(orderData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillingIntent> = object : Parcelable.Creator<BillingIntent> {
            override fun createFromParcel(parcel: Parcel): BillingIntent {
                return BillingIntent(parcel)
            }

            override fun newArray(size: Int): Array<BillingIntent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
