package app.pay.config;

import com.google.gson.Gson;
import com.template.viewmode.BlChid;

import java.util.ArrayList;
import java.util.List;

import tv.athena.config.manager.AppConfig;

/**
 * The third-party pay settings that the server's config gives under "pay_config": the pay
 * channels (blChId) the pay page offers.
 */
public final class PayConfigManager {
    public static final PayConfigManager instance = new PayConfigManager();

    private PayConfigManager() {
    }

    /**
     * Read from the config each time; no channels when the config has none or is not JSON.
     */
    public PayConfig getPayConfig() {
        PayConfig config = null;
        try {
            config = new Gson().fromJson(AppConfig.INSTANCE.getString("pay_config", ""), PayConfig.class);
        } catch (RuntimeException e) {
            // a malformed config offers no channels
        }
        return config != null ? config : new PayConfig();
    }

    public static class PayConfig {
        private List<BlChid> blChId;

        public List<BlChid> getBlChId() {
            return blChId != null ? blChId : new ArrayList<>();
        }
    }
}
