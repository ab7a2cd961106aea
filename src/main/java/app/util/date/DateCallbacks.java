/*
 * Groups a nested date callback interface that declares no methods.
 */
package app.util.date;

public class DateCallbacks {

    public interface DateCallback {
    }
}
