/*
 * Holds one page of moments in public final fields. A page is built either directly or from one of
 * two server replies, which differ only in whether they carry a title and description.
 */
package com.ai.fly.video.bean;

import com.ai.fly.base.wup.VF.MomListByCateRsp;
import com.ai.fly.base.wup.VF.MomentListRsp;
import com.ai.fly.base.wup.VF.MomentWrap;

import java.util.List;

/**
 * One page of a video list: the page it answers (id), the next page's id, the list's title and
 * description, and its moments.
 */
public class VideoCategoryRsp {
    public final long id;
    public final long nextId;
    public final String name;
    public final String desc;
    /**
     * Stored as passed, not copied, so a later change to the reply's list shows here too.
     */
    public final List<MomentWrap> items;

    public VideoCategoryRsp(long id, long nextId, String name, String desc, List<MomentWrap> items) {
        this.id = id;
        this.nextId = nextId;
        this.name = name;
        this.desc = desc;
        this.items = items;
    }

    /**
     * The page id comes from the caller, not from the reply.
     */
    public VideoCategoryRsp(long id, MomentListRsp rsp) {
        // A plain moment list has no title or description, so both are set to empty strings.
        this(id, rsp.lNextId, "", "", rsp.vMomWrap);
    }

    /**
     * A category reply supplies its own title and description.
     */
    public VideoCategoryRsp(long id, MomListByCateRsp rsp) {
        this(id, rsp.lNextId, rsp.sTitle, rsp.sDesc, rsp.vMomWrap);
    }

    public long getId() {
        return id;
    }

    public long getNextId() {
        return nextId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<MomentWrap> getItems() {
        return items;
    }
}
