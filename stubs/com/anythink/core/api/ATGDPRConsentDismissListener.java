// Stand-in for the TopOn (AnyThink) ad SDK's GDPR consent listener (an ad SDK, not rebuilt): told
// how the consent dialog was dismissed.
package com.anythink.core.api;

public interface ATGDPRConsentDismissListener {
    void onDismiss(ConsentDismissInfo info);

    class ConsentDismissInfo {
        private final int dismissType;
        private final String infoMsg;

        public ConsentDismissInfo(int dismissType, String infoMsg) {
            this.dismissType = dismissType;
            this.infoMsg = infoMsg;
        }

        public int getDismissType() {
            return dismissType;
        }

        public String getInfoMsg() {
            return infoMsg;
        }
    }
}
