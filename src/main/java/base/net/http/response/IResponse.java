package base.net.http.response;

/**
 * A server reply's status: its code and message.
 */
public interface IResponse {

    int getCode();

    String getMsg();
}
