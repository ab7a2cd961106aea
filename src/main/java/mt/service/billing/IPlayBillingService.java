package mt.service.billing;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Keep
@Metadata(d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bg\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Lmt/service/billing/IPlayBillingService;", "Lmt/service/billing/IBillingService;", "support-service_release"}, mv = {1, 4, 0})
public interface IPlayBillingService extends IBillingService {
}
