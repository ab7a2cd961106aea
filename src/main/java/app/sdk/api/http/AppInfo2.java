package app.sdk.api.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dralavo.commonutil.system.RuntimeContext;

import java.util.Locale;

/**
 * App and device values that go out with every request.
 */
public class AppInfo2 {

    /**
     * The installed version name, or null when the package can't be read.
     */
    public static String getVersion() {
        Context context = RuntimeContext.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The analytics SDK's device id. The analytics SDK stands in here and gives none.
     */
    public static String getHiidoId() {
        return "";
    }

    /**
     * The SIM's country, upper case, falling back to the system country when there is no SIM.
     */
    public static String getCountry() {
        TelephonyManager tm = (TelephonyManager) RuntimeContext.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(sim)) {
            return getSysCountry();
        }
        return sim.toUpperCase(Locale.US);
    }

    public static String getSysCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The country to use when neither the server nor the SIM gives one: the system's.
     */
    public static String getDefaultCountryCode() {
        return getSysCountry();
    }
}
