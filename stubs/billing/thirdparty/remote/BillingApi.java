package billing.thirdparty.remote;

import com.template.util.http.HttpResult;

import java.util.ArrayList;

import io.reactivex.Observable;
import mt.database.entity.OrderInfo;
import mt.database.entity.UserInfo;

/**
 * Stand-in for the third-party billing server (its product, user and order requests). The
 * server is not rebuilt: it sells nothing, every user is unpaid and it knows no order.
 */
public class BillingApi {
    public static final BillingApi instance = new BillingApi();

    public Observable<HttpResult<ProductInfoResponse>> fetchProductInfo() {
        HttpResult<ProductInfoResponse> result = new HttpResult<>();
        result.data = new ProductInfoResponse();
        result.data.productInfoViews = new ArrayList<>();
        return Observable.just(result);
    }

    public Observable<HttpResult<UserInfo>> fetchUserInfo(String adid) {
        HttpResult<UserInfo> result = new HttpResult<>();
        result.data = new UserInfo(adid, adid, false, null);
        return Observable.just(result);
    }

    public Observable<HttpResult<OrderInfo>> fetchOrderInfo(String orderId) {
        HttpResult<OrderInfo> result = new HttpResult<>();
        result.code = 404;
        result.msg = "no order " + orderId;
        return Observable.just(result);
    }
}
