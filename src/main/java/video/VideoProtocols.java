/*
 * Binary messages exchanged with a remote service, one nested class per message. Each class
 * reports a routing pair, getMaxType from ServiceIds and getMinType from TypeConstants, fixed at
 * class initialization. Requests fill their public fields and implement toString(ByteString),
 * pushing fields into a Pack in a set order and storing the bytes in the stream; responses
 * implement unString, popping fields from an Unpack in the order the peer wrote them. Since fields
 * are read back by position, changing the order on either side misreads every later field.
 */
package video;

import com.bi.baseapi.service.protocol.IEntProtocol;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoProtocols {

    // intentionally empty
    public static void preload() {
    }

    /**
     * Max-type values: SVC_SET routes SetQueryReq and ConfigMapResp, SVC_VIDEO the tiny video
     * pair, and SVC_QUERY the resource-id and show-answer pairs.
     */
    public static final class ServiceIds {

        public static final Uint32 SVC_QUERY = new Uint32(3110);
        public static final Uint32 SVC_SET = new Uint32(9981);
        public static final Uint32 SVC_VIDEO = new Uint32(9984);
    }

    /**
     * Min-type values; within one service a request and its response differ only here, for example
     * SVC_QUERY with 0x1f7 (503) for QueryResIdInfoReq and 0x1f8 (504) for its response.
     * TYPE_SET_MIN and TYPE_GET_MIN equal TYPE_SET_QUERY and TYPE_GET_QUERY, so a message is told
     * apart only together with its max type.
     */
    public static class TypeConstants {
        public static final Uint32 TYPE_SET_QUERY = new Uint32(1);
        public static final Uint32 TYPE_GET_QUERY = new Uint32(2);
        public static final Uint32 TYPE_SHOW_ANSWER_REQ = new Uint32(0x1f5);
        public static final Uint32 TYPE_SHOW_ANSWER_RESP = new Uint32(0x1f6);
        public static final Uint32 TYPE_RESID_QUERY = new Uint32(0x1f7);
        public static final Uint32 TYPE_RESID_INFO = new Uint32(0x1f8);
        public static final Uint32 TYPE_SET_MIN = new Uint32(0x1);
        public static final Uint32 TYPE_GET_MIN = new Uint32(0x2);
    }

    /**
     * Request on SVC_SET with type 1 carrying a type value, a set of ids and extra string pairs;
     * type starts null, unlike the collections, so callers assign it before serializing.
     */
    public static class SetQueryReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE;

        static {
            // Both finals are assigned once here when the class initializes; writing MIN_TYPE
            // before its declaration is legal because it is only assigned, not read, before that
            // point.
            MAX_TYPE = ServiceIds.SVC_SET;
            MIN_TYPE = TypeConstants.TYPE_SET_QUERY;
        }
        public static final Uint32 MIN_TYPE;

        public Uint32 type;
        public Set<Uint32> ids = new HashSet<Uint32>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * getMaxType and getMinType return the static finals, so every instance of a message class
         * reports the same routing pair.
         */
        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        /**
         * Decoding does nothing here; bytes passed in leave every field as it was.
         */
        @Override
        public void unString(ByteString stream) {
        }

        /**
         * Wire order is type, id set, extension map; the ids go out in HashSet iteration order,
         * which is unspecified, so the receiver must not rely on their sequence.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();

            pack.push(type);
            MarshalContainer.marshalColUint32(pack, ids);

            MarshalContainer.marshalMapStringString(pack, extendInfo);

            stream.setBytes(pack.toBytes());
        }
    }

    /**
     * Response on SVC_SET with type 2: a leading uint32, then a map keyed by Uint32 and a map
     * keyed by String.
     */
    public static class ConfigMapResp implements IEntProtocol {
        public static final Uint32 MAX_TYPE;

        static {
            MAX_TYPE = ServiceIds.SVC_SET;
            MIN_TYPE = TypeConstants.TYPE_GET_QUERY;
        }
        public static final Uint32 MIN_TYPE;
        public Map<Uint32, String> uintStringMap = new HashMap<Uint32, String>();
        public Map<String, String> stringMap = new HashMap<String, String>();

        public ConfigMapResp() {
            new Uint32(0);
        }

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void unString(ByteString stream) {
            Unpack unpack = new Unpack(stream.getBytes());

            // The first uint32 is popped only to move past it; its value is dropped, so no field
            // exposes it.
            unpack.popUint32();
            UnmarshalContainer.unmarshalMapUint32String(unpack, uintStringMap);

            UnmarshalContainer.unmarshalMapStringString(unpack, stringMap);
        }

        @Override
        public void toString(ByteString stream) {
        }
    }

    /**
     * Paged request on SVC_VIDEO with type 1; datatype, offset and count each default to 0, so an
     * untouched request sends three zero uint32s before the extension map.
     */
    public static class TinyVideoDataReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE;

        static {
            MAX_TYPE = ServiceIds.SVC_VIDEO;
            MIN_TYPE = TypeConstants.TYPE_SET_MIN;
        }
        public static final Uint32 MIN_TYPE;

        public Uint32 datatype = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void unString(ByteString stream) {
        }

        /**
         * Pushes datatype, offset and count in that order, then the extension map; swapping two
         * pushes makes the server read each value in the other's slot.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();

            pack.push(datatype);
            pack.push(offset);
            pack.push(count);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            stream.setBytes(pack.toBytes());
        }

        /**
         * Readable dump for logs, separate from the toString(ByteString) overload that serializes;
         * its prefix differs from the class name.
         */
        @Override
        public String toString() {
            return "PTinyVideoDataProxyReq{" +
                    "datatype=" + datatype +
                    ", offset=" + offset +
                    ", count=" + count +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Response on SVC_VIDEO with type 2, paired with TinyVideoDataReq by sharing its service id.
     */
    public static class TinyVideoDataRsp implements IEntProtocol{
        public static final Uint32 MAX_TYPE;

        static {
            MAX_TYPE = ServiceIds.SVC_VIDEO;
            MIN_TYPE = TypeConstants.TYPE_GET_MIN;
        }
        public static final Uint32 MIN_TYPE;

        //返回结果集
        public Uint32 result = new Uint32(0);
        //是否最后一页
        public boolean isEnd;
        //下一个offset的值
        public Uint32 nextOffset = new Uint32(0);
        //视频列表
        public List<Map<String, String>> videoInfo = new ArrayList<Map<String, String>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void unString(ByteString stream) {
            Unpack unpack = new Unpack(stream.getBytes());

            // result, isEnd and nextOffset are reassigned from the stream in this order, a boolean
            // between two uint32s, before the video list and extension map are filled.
            result = unpack.popUint32();
            isEnd = unpack.popBoolean();
            nextOffset = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(unpack, videoInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public void toString(ByteString stream) {
        }

        @Override
        public String toString() {
            return "PTinyVideoDataProxyRsp{" +
                    "result=" + result +
                    ", isEnd=" + isEnd +
                    ", nextOffset=" + nextOffset +
                    ", videoInfo=" + videoInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Request on SVC_QUERY with type 0x1f7 (503): a 64-bit residId then extension pairs; residId
     * starts null and is pushed as is.
     */
    public static class QueryResIdInfoReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE;

        static {
            MAX_TYPE = ServiceIds.SVC_QUERY;
            MIN_TYPE = TypeConstants.TYPE_RESID_QUERY;
        }
        public static final Uint32 MIN_TYPE;

        public Uint64 residId;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void unString(ByteString stream) {
        }

        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();

            pack.push(residId);

            MarshalContainer.marshalMapStringString(pack, extendInfo);

            stream.setBytes(pack.toBytes());
        }

        @Override
        public String toString() {
            return "QueryResIDInfoReq resid =  " + residId + " extendInfo = " + extendInfo;
        }
    }

    /**
     * Response on SVC_QUERY with type 0x1f8 (504): result, a list of reply-user string maps, a
     * 64-bit id and extension pairs.
     */
    public static class QueryResIdInfoResp implements IEntProtocol {
        public static final Uint32 MAX_TYPE;

        static {
            MAX_TYPE = ServiceIds.SVC_QUERY;
            MIN_TYPE = TypeConstants.TYPE_RESID_INFO;
        }
        public static final Uint32 MIN_TYPE;

        public Uint32 result = new Uint32(0);
        public List<Map<String, String>> replyUserInfos = new ArrayList<Map<String, String>>();
        public Uint64 residId = new Uint64(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void unString(ByteString stream) {
            Unpack unpack = new Unpack(stream.getBytes());

            result = unpack.popUint32();
            // The list comes before the id here, while the request sends the id first, so these
            // pops must keep this order.
            UnmarshalContainer.unmarshalColMapStringString(unpack, replyUserInfos);
            residId = unpack.popUint64();

            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public void toString(ByteString stream) {
        }

        @Override
        public String toString() {
            return "QueryResIDInfoResp result =  " + result + " replyUserInfos = " + replyUserInfos + " resid = " + residId + " extendInfo = " + extendInfo;
        }
    }

    /**
     * Request on SVC_QUERY with type 0x1f5 (501) sending residId, an answer string and extension
     * pairs; residId and answer start null.
     */
    public static class ShowAnswerReq implements IEntProtocol {
        public static final Uint32 MAX_TYPE;

        static {
            MAX_TYPE = ServiceIds.SVC_QUERY;
            MIN_TYPE = TypeConstants.TYPE_SHOW_ANSWER_REQ;
        }
        public static final Uint32 MIN_TYPE;

        public Uint64 residId;
        public String answer;
        public Map<String, String> extendInfo  = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void unString(ByteString stream) {
        }

        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();

            pack.push(residId);
            pack.push(answer);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            stream.setBytes(pack.toBytes());
        }

        @Override
        public String toString() {
            return "ShowAnswerReq resid =  " + residId + " answer = " + answer + " extendInfo " + extendInfo;
        }
    }

    /**
     * Response on SVC_QUERY with type 0x1f6 (502): result, a 64-bit id, the answer text, a uint32
     * correct value and extension pairs.
     */
    public static class ShowAnswerResp implements IEntProtocol {
        public static final Uint32 MAX_TYPE;

        static {
            MAX_TYPE = ServiceIds.SVC_QUERY;
            MIN_TYPE = TypeConstants.TYPE_SHOW_ANSWER_RESP;
        }
        public static final Uint32 MIN_TYPE;

        public Uint32 result = new Uint32(0);
        public Uint64 reqsId = new Uint64(0);
        public String answer;
        public Uint32 correct = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return MAX_TYPE;
        }

        @Override
        public Uint32 getMinType() {
            return MIN_TYPE;
        }

        @Override
        public void unString(ByteString stream) {
            Unpack unpack = new Unpack(stream.getBytes());

            result = unpack.popUint32();
            reqsId = unpack.popUint64();
            // answer has no default, so toString() before unString prints null for it.
            answer = unpack.popString();
            correct = unpack.popUint32();

            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public void toString(ByteString stream) {
        }

        @Override
        public String toString() {
            return "ShowAnswerResp result =  " + result + " reqsId = " + reqsId + " answer = " + answer + " correct = " + correct + " extendInfo = " + extendInfo;
        }
    }
}
