package com.ai.fly.base.bean;

/**
 * The feedback server's answer: a code of zero or more is success; a failure before or during the
 * request carries its throwable and a negative code.
 */
public class FeedbackResult {
    public int code;
    public String msg;
    public Throwable tr;

    public FeedbackResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public FeedbackResult(Throwable tr) {
        this(-1, tr.getMessage());
        this.tr = tr;
    }
}
