/*
 * Plain mutable holder that pairs a nickname and a numeric uid with three int index fields; it has
 * no logic beyond building a debug string.
 */
package app.common.util;

/** Simple holder for one "@mention" region inside text. */
public class AtModel {
    public String nickName;
    public long uid;
    public int indexS;
    public int indexM;
    public int indexE;

    @Override
    public String toString() {
        // Builds a one-line debug form; nickName is wrapped in single quotes, so a null name
        // prints as 'null' inside them.
        StringBuilder sb = new StringBuilder();
        sb.append("AtModel{");
        sb.append("nickName='").append(this.nickName).append("', ");
        sb.append("uid=").append(this.uid).append(", ");
        sb.append("indexS=").append(this.indexS).append(", ");
        sb.append("indexM=").append(this.indexM).append(", ");
        sb.append("indexE=").append(this.indexE).append("}");
        return sb.toString();
    }
}
