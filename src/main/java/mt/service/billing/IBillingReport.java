package mt.service.billing;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\u0000(\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b+\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&JB\u0010\u0004\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\u00062\b\u0010\n\u001a\u0004\u0018\u00010\u00062\b\u0010\u000b\u001a\u0004\u0018\u00010\u00062\b\u0010\f\u001a\u0004\u0018\u00010\u0006H&J&\u0010\r\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u000e\u001a\u0004\u0018\u00010\u00062\b\u0010\f\u001a\u0004\u0018\u00010\u0006H&J.\u0010\u000f\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\f\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\t\u001a\u0004\u0018\u00010\u0006H&J\n\u0010\u0012\u001a\u0004\u0018\u00010\u0006H&J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0006H&J\n\u0010\u0014\u001a\u0004\u0018\u00010\u0006H&J\n\u0010\u0015\u001a\u0004\u0018\u00010\u0006H&J\n\u0010\u0016\u001a\u0004\u0018\u00010\u0006H&J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0006H&J\u001a\u0010\u0018\u001a\u00020\u00032\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\u0019\u001a\u0004\u0018\u00010\u0006H&J\b\u0010\u001a\u001a\u00020\u0011H&J\u001a\u0010\u001b\u001a\u00020\u00032\u0006\u0010\u001c\u001a\u00020\b2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0006H&J$\u0010\u001e\u001a\u00020\u00032\b\u0010\u001f\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\u0006H&J\u0012\u0010 \u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&J\u0012\u0010!\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&J\b\u0010\"\u001a\u00020\u0003H&J\u001a\u0010#\u001a\u00020\u00032\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\t\u001a\u0004\u0018\u00010\u0006H&J\u0010\u0010$\u001a\u00020\u00032\u0006\u0010%\u001a\u00020\u0006H&J\u0010\u0010&\u001a\u00020\u00032\u0006\u0010\'\u001a\u00020\u0006H&J\u0010\u0010(\u001a\u00020\u00032\u0006\u0010)\u001a\u00020\u0006H&J\u0010\u0010*\u001a\u00020\u00032\u0006\u0010+\u001a\u00020\u0006H&J\u0010\u0010,\u001a\u00020\u00032\u0006\u0010-\u001a\u00020\u0011H&J\u0010\u0010.\u001a\u00020\u00032\u0006\u0010/\u001a\u00020\u0006H&J\u0010\u00100\u001a\u00020\u00032\u0006\u00101\u001a\u00020\u0006H&J\u001a\u00102\u001a\u00020\u00032\u0006\u00103\u001a\u00020\u00112\b\u0010\t\u001a\u0004\u0018\u00010\u0006H&J\u0010\u00104\u001a\u00020\u00032\u0006\u00105\u001a\u00020\bH&J\u001c\u00106\u001a\u00020\u00032\b\u00107\u001a\u0004\u0018\u00010\u00062\b\u0010\u000e\u001a\u0004\u0018\u00010\u0006H&J$\u00108\u001a\u00020\u00032\u0006\u00109\u001a\u00020\b2\b\u0010/\u001a\u0004\u0018\u00010\u00062\b\u0010%\u001a\u0004\u0018\u00010\u0006H&J$\u0010:\u001a\u00020\u00032\b\u0010\f\u001a\u0004\u0018\u00010\u00062\u0006\u0010;\u001a\u00020\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&\u00a8\u0006<"},
   d2 = {"Lmt/service/billing/IBillingReport;", "", "clickCloseView", "", "confirmBillingResult", "sku", "", "resultCode", "", "message", "price", "period", "orderId", "confirmBillingStart", "subPeriod", "createOrder", "success", "", "getAdFrom", "getBiID", "getBlStrategy", "getDispatchID", "getFrom", "getStrategy", "gotoSubActivity", "errorMsg", "isFirstEnter", "itemClick", "pos", "text", "onPurchasesUpdated", "skuIdList", "pendingDialogShow", "purchaseExpired", "requestProduct", "requestProductComplate", "setAdFrom", "adFrom", "setBiID", "biID", "setBlStrategy", "blStrategy", "setDispatchID", "dispatchID", "setFirstEnter", "firstEnter", "setFrom", "from", "setStrategy", "strategy", "spportService", "support", "subStay", "second", "subcriptionClick", "productID", "subcriptionShow", "count", "uplpadPurchaseInfo", "state", "support-service_release"}
)
public interface IBillingReport {
   boolean isFirstEnter();

   void uplpadPurchaseInfo(@Nullable String orderId, int state, @Nullable String sku);

   void confirmBillingResult(@Nullable String sku, int resultCode, @Nullable String message, @Nullable String price, @Nullable String period, @Nullable String orderId);

   void itemClick(int pos, @Nullable String text);

   void onPurchasesUpdated(@Nullable String skuIdList, int resultCode, @Nullable String message);

   void gotoSubActivity(boolean success, @Nullable String errorMsg);

   void spportService(boolean support, @Nullable String message);

   void requestProduct();

   void requestProductComplate(boolean success, @Nullable String message);

   void confirmBillingStart(@Nullable String sku, @Nullable String subPeriod, @Nullable String orderId);

   void createOrder(@Nullable String sku, @Nullable String orderId, boolean success, @Nullable String message);

   void clickCloseView();

   void subcriptionShow(int count, @Nullable String from, @Nullable String adFrom);

   void subcriptionClick(@Nullable String productID, @Nullable String subPeriod);

   void subStay(int second);

   void pendingDialogShow(@Nullable String sku);

   void purchaseExpired(@Nullable String sku);

   @Nullable
   String getFrom();

   void setFrom(@Nullable String from);

   @Nullable
   String getBlStrategy();

   void setBlStrategy(@NotNull String blStrategy);

   @Nullable
   String getAdFrom();

   void setAdFrom(@Nullable String adFrom);

   @Nullable
   String getDispatchID();

   void setDispatchID(@Nullable String dispatchID);

   @Nullable
   String getStrategy();

   void setStrategy(@Nullable String strategy);

   @Nullable
   String getBiID();

   void setBiID(@Nullable String biID);

   void setFirstEnter(boolean firstEnter);
}
