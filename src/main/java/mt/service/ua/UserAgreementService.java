package mt.service.ua;

import android.app.Activity;

import java.util.Map;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import mt.service.abtest.IUserAgreementService;
import mt.service.web.IWebService;

import org.jetbrains.annotations.NotNull;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

@Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010$\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0007\u0018\u00002\u00020\u0001:\u0001\u0012B\u0007\u00a2\u0006\u0004\b\u0011\u0010\fJ\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\bJ\u001f\u0010\t\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\t\u0010\bJ\u001f\u0010\n\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\n\u0010\bJ\u000f\u0010\u000b\u001a\u00020\u0006H\u0002\u00a2\u0006\u0004\b\u000b\u0010\fR\"\u0010\u0010\u001a\u000e\u0012\u0004\u0012\u00020\u000e\u0012\u0004\u0012\u00020\u00040\r8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u000f\u00a8\u0006\u0013", d2 = {"Lmt/service/ua/UserAgreementService;",
    "Lmt/service/abtest/IUserAgreementService;", "Landroid/app/Activity;", "context", "", "appName", "Lm/w1;",
    "gotoPrivacyPolicy", "(Landroid/app/Activity;Ljava/lang/String;)V", "gotoSubcriptionPolicy",
    "gotoTermsOfService", "a", "()V", "", "Lmt/service/ua/UserAgreementService$UserAgreementType;",
    "Ljava/util/Map;", "urls", "<init>", "UserAgreementType", "support-service_release"}, mv = {1, 4, 0})
@ServiceRegister(serviceInterface = IUserAgreementService.class)
public final class UserAgreementService implements IUserAgreementService {

  public final Map<UserAgreementType, String> urls = MapsKt
      .mapOf(TuplesKt.to(UserAgreementType.PRIVACY_POLICY,
          "http://cdn.example/applite/admin/important/ios/policy.htm?n="),
          TuplesKt.to(UserAgreementType.SUBCRIPTION_POLICY,
              "http://cdn.example/applite/admin/important/ios/subcription_policy.htm?n="),
          TuplesKt.to(UserAgreementType.TERMS_OF_SERVICE,
              "http://cdn.example/applite/admin/important/ios/terms.htm?n="));

  @Override
  public void gotoPrivacyPolicy(@NotNull Activity activity, @NotNull String appName) {
    ensureWebService();

    String url = Intrinsics.stringPlus(urls.get(UserAgreementType.PRIVACY_POLICY), appName);
    IWebService service = Axis.Companion.getService(IWebService.class);
    service.gotoWebView(activity, url);
  }

  @Override
  public void gotoSubcriptionPolicy(@NotNull Activity activity, @NotNull String appName) {
    ensureWebService();

    String url = Intrinsics.stringPlus(urls.get(UserAgreementType.SUBCRIPTION_POLICY), appName);

    IWebService service = Axis.Companion.getService(IWebService.class);
    service.gotoWebView(activity, url);
  }

  @Override
  public void gotoTermsOfService(@NotNull Activity activity, @NotNull String appName) {
    ensureWebService();

    String url = Intrinsics.stringPlus(urls.get(UserAgreementType.TERMS_OF_SERVICE), appName);
    IWebService service = Axis.Companion.getService(IWebService.class);
    service.gotoWebView(activity, url);
  }

  public final void ensureWebService() {
    IWebService service = Axis.Companion.getService(IWebService.class);
    if (service == null) {
      throw sneakyThrow(new Exception("the IWebService not found impl！please recheck！"));
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  @Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0006\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0002\u0010\u0003j\u0002\b\u0004j\u0002\b\u0005j\u0002\b\u0006\u00a8\u0006\u0007", d2 = {"Lmt/service/ua/UserAgreementService$UserAgreementType;",
      "", "<init>", "(Ljava/lang/String;I)V", "PRIVACY_POLICY", "SUBCRIPTION_POLICY", "TERMS_OF_SERVICE",
      "support-service_release"}, mv = {1, 4, 0})
  public enum UserAgreementType {
    PRIVACY_POLICY,
    SUBCRIPTION_POLICY,
    TERMS_OF_SERVICE
  }
}
