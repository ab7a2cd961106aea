/*
 * Holds the state for one share platform: its PlatformDef type, a display name and a nested
 * PlatformDb of account fields. The toString methods nest, so printing a PlatformData also prints
 * its PlatformDb.
 */
package app.base.service.share.data;

import com.bi.baseapi.service.share.wrapper.PlatformDef;

public class PlatformData {

    public PlatformDef type;

    /**
     * Created eagerly, so db is never null for a fresh instance.
     */
    public PlatformDb db = new PlatformDb();

    public String name;

    public static class PlatformDb {

        /**
         * Every account field starts as an empty string rather than null.
         */
        public String userId = "";
        public String userName = "";
        public String token = "";
        public String tokenSecret = "";
        public String avatar = "";
        public String gender = "";

        @Override
        public String toString() {
            return "PlatformDb{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", tokenSecret='" + tokenSecret + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                '}';
        }
    }

    @Override
    public String toString() {
        // The db part comes from PlatformDb.toString, which prints all six account fields.
        return "PlatformData{" +
            "name='" + name + '\'' +
            ", type=" + type +
            ", db=" + db +
            '}';
    }

}
