package support.service.bridge;

/**
 * The page that hosts a module's web API call; it keeps the load times that the page reports.
 */
public interface JsBridgeHost {

    void setStartLoadTime(long time);

    void setFinishLoadTime(long time);
}
