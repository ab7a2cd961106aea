package billing.thirdparty.remote;

import java.util.List;

import mt.database.entity.ProductInfo;

/**
 * Stand-in for the third-party billing server's product list answer.
 */
public class ProductInfoResponse {
    public List<ProductInfo> productInfoViews;
}
