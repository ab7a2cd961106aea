package support.database;

import androidx.room.TypeConverter;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\b\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\f"},
        d2 = {"Lp/a/d/d;", "", "Lcom/android/billingclient/api/Purchase;", "purchase", "", "b", "(Lcom/android/billingclient/api/Purchase;)Ljava/lang/String;", "data", "a", "(Ljava/lang/String;)Lcom/android/billingclient/api/Purchase;", "<init>", "()V",  "support-database_release"},
        mv = {1, 4, 0}
)
public final class PurchaseConverter {
    @TypeConverter
    @org.jetbrains.annotations.NotNull
    public final Purchase toPurchase(@org.jetbrains.annotations.NotNull String data) {
        try {
            Intrinsics.checkNotNullParameter(data, "data");
            List list = StringsKt.split(data, new char[]{'|'}, false, 0);
            return new Purchase((String)list.get(0),(String)list.get(1));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @TypeConverter
    @org.jetbrains.annotations.NotNull
    public final String fromPurchase(@org.jetbrains.annotations.NotNull Purchase purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");

        return purchase.getOriginalJson() + '|' + purchase.getSignature();
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
