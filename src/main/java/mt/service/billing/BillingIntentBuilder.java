package mt.service.billing;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import mt.database.entity.AugmentedSkuDetails;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\u0000F\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\r\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\u0006\u0010\u0017\u001a\u00020\u0018J\u001a\u0010\u0019\u001a\u00020\u00002\u0012\u0010\u001a\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00040\u001bJ\u0010\u0010\u001c\u001a\u00020\u00002\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004J\u0010\u0010\u001d\u001a\u00020\u00002\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004J\u0010\u0010\u001e\u001a\u00020\u00002\b\u0010\u0006\u001a\u0004\u0018\u00010\u0004J\u000e\u0010\u001f\u001a\u00020\u00002\u0006\u0010 \u001a\u00020!J\u0010\u0010\"\u001a\u00020\u00002\b\u0010\u0007\u001a\u0004\u0018\u00010\u0004J\u0010\u0010#\u001a\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u0004J\u0010\u0010$\u001a\u00020\u00002\b\u0010\n\u001a\u0004\u0018\u00010\u0004J\u0015\u0010%\u001a\u00020\u00002\b\u0010\f\u001a\u0004\u0018\u00010\r¢\u0006\u0002\u0010&J\u0010\u0010'\u001a\u00020\u00002\b\u0010\u000f\u001a\u0004\u0018\u00010\u0004J*\u0010(\u001a\u00020\u00002\"\u0010\u0010\u001a\u001e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00040\u0011j\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004`\u0012J\u000e\u0010)\u001a\u00020\u00002\u0006\u0010\u0013\u001a\u00020\u0014J\u0010\u0010*\u001a\u00020\u00002\b\u0010\u0015\u001a\u0004\u0018\u00010\u0004J\u0010\u0010+\u001a\u00020\u00002\b\u0010\t\u001a\u0004\u0018\u00010\u0004J\u0010\u0010,\u001a\u00020\u00002\b\u0010\u000b\u001a\u0004\u0018\u00010\u0004J\u0010\u0010-\u001a\u00020\u00002\b\u0010\u0016\u001a\u0004\u0018\u00010\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u000b\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u0012\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e¢\u0006\u0004\n\u0002\u0010\u000eR\u000e\u0010\u000f\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R*\u0010\u0010\u001a\u001e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00040\u0011j\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004`\u0012X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0015\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0016\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006."},
   d2 = {"Lmt/service/billing/BillingIntentBuilder;", "", "()V", "adFrom", "", "adID", "amount", "biid", "blChId", "blStrategy", "currency", "dispatchID", "firstSubscriptionStyle", "", "Ljava/lang/Boolean;", "from", "orderData", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "requestCode", "", "sku", "strategy", "build", "Lmt/service/billing/BillingIntent;", "fromMap", "map", "", "setADID", "setAdFrom", "setAmount", "setAugmentedSkuDetails", "augmentedSkuDetails", "Lmt/database/entity/AugmentedSkuDetails;", "setBiID", "setBlChId", "setCurrency", "setFirstSubscriptionStyle", "(Ljava/lang/Boolean;)Lmt/service/billing/BillingIntentBuilder;", "setFrom", "setOrderData", "setRequestCode", "setSku", "setblStrategy", "setdispatchID", "setstrategy", "support-service_release"}
)
public final class BillingIntentBuilder {
   public Boolean firstSubscriptionStyle;
   public int requestCode;
   public String sku = "";
   public String from = "";
   public String adFrom = "";
   public String biid = "";
   public String blStrategy = "";
   public String dispatchID = "";
   public String strategy = "";
   public String adID = "";
   public String currency = "";
   public String amount = "";
   public String blChId = "";
   public HashMap<String, String> orderData;

   public BillingIntentBuilder() {
      this.orderData = new HashMap<>();
   }

   @NotNull
   public final BillingIntent build() {
      String sku = this.sku;
      String from = this.from;
      String adFrom = this.adFrom;
      String biid = this.biid;
      String blStrategy = this.blStrategy;
      String dispatchID = this.dispatchID;
      String strategy = this.strategy;
      String adID = this.adID;
      String currency = this.currency;
      String amount = this.amount;
      String blChId = this.blChId;
      int requestCode = this.requestCode;
      Boolean firstSubscriptionStyle = this.firstSubscriptionStyle;
      HashMap<String, String> orderData = this.orderData;
      return new BillingIntent(sku, from, adFrom, biid, blStrategy, dispatchID, strategy, adID, currency, amount, blChId, requestCode, firstSubscriptionStyle, orderData);
   }

   @NotNull
   public final BillingIntentBuilder fromMap(@NotNull Map<String, String> map) {
      Iterator<Entry<String, String>> iterator = map.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry<String, String> entry = iterator.next();
         String key = entry.getKey();
         String value = entry.getValue();

         boolean isBiid = Intrinsics.areEqual(key, "biid");
         if (isBiid) {
            this.biid = value;
         }

         boolean isBlStrategy = Intrinsics.areEqual(key, "blStrategy");
         if (isBlStrategy) {
            this.blStrategy = value;
         }

         boolean isStrategy = Intrinsics.areEqual(key, "strategy");
         if (isStrategy) {
            this.strategy = value;
         }

         boolean isDispatchId = Intrinsics.areEqual(key, "dispatchId");
         if (isDispatchId) {
            this.dispatchID = value;
         }
      }

      return this;
   }

   @NotNull
   public final BillingIntentBuilder setADID(@Nullable String adID) {
      String value;
      if (adID != null) {
         value = adID;
      } else {
         value = "";
      }

      this.adID = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setAdFrom(@Nullable String adFrom) {
      String value;
      if (adFrom != null) {
         value = adFrom;
      } else {
         value = "";
      }

      this.adFrom = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setAmount(@Nullable String amount) {
      String value;
      if (amount != null) {
         value = amount;
      } else {
         value = "";
      }

      this.amount = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setAugmentedSkuDetails(@NotNull AugmentedSkuDetails augmentedSkuDetails) {
      this.sku = augmentedSkuDetails.getSku();
      String detail = augmentedSkuDetails.getCurrency();
      String value;
      if (detail != null) {
         value = detail;
      } else {
         value = "";
      }

      this.currency = value;
      detail = augmentedSkuDetails.getPrice();
      if (detail != null) {
         value = detail;
      } else {
         value = "";
      }

      this.amount = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setBiID(@Nullable String biID) {
      String value;
      if (biID != null) {
         value = biID;
      } else {
         value = "";
      }

      this.biid = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setBlChId(@Nullable String blChId) {
      String value;
      if (blChId != null) {
         value = blChId;
      } else {
         value = "";
      }

      this.blChId = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setCurrency(@Nullable String currency) {
      String value;
      if (currency != null) {
         value = currency;
      } else {
         value = "";
      }

      this.currency = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setFirstSubscriptionStyle(@Nullable Boolean firstSubscriptionStyle) {
      this.firstSubscriptionStyle = firstSubscriptionStyle;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setFrom(@Nullable String from) {
      String value;
      if (from != null) {
         value = from;
      } else {
         value = "";
      }

      this.from = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setOrderData(@NotNull HashMap<String, String> orderData) {
      this.orderData = orderData;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setRequestCode(int requestCode) {
      this.requestCode = requestCode;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setSku(@Nullable String sku) {
      String value;
      if (sku != null) {
         value = sku;
      } else {
         value = "";
      }

      this.sku = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setblStrategy(@Nullable String blStrategy) {
      String value;
      if (blStrategy != null) {
         value = blStrategy;
      } else {
         value = "";
      }

      this.blStrategy = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setdispatchID(@Nullable String dispatchID) {
      String value;
      if (dispatchID != null) {
         value = dispatchID;
      } else {
         value = "";
      }

      this.dispatchID = value;
      return this;
   }

   @NotNull
   public final BillingIntentBuilder setstrategy(@Nullable String strategy) {
      String value;
      if (strategy != null) {
         value = strategy;
      } else {
         value = "";
      }

      this.strategy = value;
      return this;
   }
}
