/*
 * Declares two launch calls into a music store screen: one from a Context, one from a Fragment
 * that also passes a request code.
 */
package mt.service.musicstore;

import androidx.annotation.Keep;

@Keep
public interface IMusicStoreService {

    public abstract void toMusicStoreActivityDefault(android.content.Context context, int canusetrial, int isBuyClicked, java.lang.String requestPageId, int clickPlaPos);

    public abstract void launchMusicStoreActivityByFragment(androidx.fragment.app.Fragment from, int requestCode, int canusetrial, java.lang.String requestPageId);
}
