/*
 * Opens the privacy policy, subscription policy or terms of service in a web view. Each goto
 * method first checks that Axis can supply an IWebService. It then appends the app name to the
 * matching base URL from urls and hands the result to that service's gotoWebView. The class is
 * registered as the IUserAgreementService implementation.
 */
package mt.service.ua;

import android.app.Activity;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import mt.service.abtest.IUserAgreementService;
import mt.service.web.IWebService;

import org.jetbrains.annotations.NotNull;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

@ServiceRegister(serviceInterface = IUserAgreementService.class)
public final class UserAgreementService implements IUserAgreementService {

  /**
   * Each base URL ends in an open n= query parameter, so an app name such as MyApp yields
   * ...policy.htm?n=MyApp.
   */
  public final Map<UserAgreementType, String> urls = MapsKt
      .mapOf(TuplesKt.to(UserAgreementType.PRIVACY_POLICY,
          "http://cdn.example/applite/admin/important/ios/policy.htm?n="),
          TuplesKt.to(UserAgreementType.SUBCRIPTION_POLICY,
              "http://cdn.example/applite/admin/important/ios/subcription_policy.htm?n="),
          TuplesKt.to(UserAgreementType.TERMS_OF_SERVICE,
              "http://cdn.example/applite/admin/important/ios/terms.htm?n="));

  @Override
  public void gotoPrivacyPolicy(@NotNull Activity activity, @NotNull String appName) {
    // This throws before any URL is built when no IWebService is registered, so the lookup below
    // is not null.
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

  /**
   * It throws the checked Exception through sneakyThrow when Axis returns null, and otherwise has
   * no effect.
   */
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

  public enum UserAgreementType {
    PRIVACY_POLICY,
    SUBCRIPTION_POLICY,
    TERMS_OF_SERVICE
  }
}
