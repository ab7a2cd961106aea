package mt.service.web;

import com.google.gson.Gson;

/**
 * The result a JS API method hands back to the page: a code (0 success), a message and data.
 */
public class ResultData {
    public int code;
    public String msg = "";
    public Object data = "";

    public ResultData() {
    }

    public ResultData(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * The JSON of a successful result that carries nothing.
     */
    public static String emptyJson() {
        return new Gson().toJson(new ResultData());
    }
}
