/*
 * Declares callbacks for when a refresh starts and when it finishes.
 */
package ui.refresh;

public interface RefreshListener {
    void onRefresh();

    void onRefreshFinish();
}
