/*
 * Checks that PresenterDelegate and PresenterFactory build the presenter named by a screen's type
 * argument. EditScreen fixes P to EditPresenter through BaseScreen. A subclass with no type
 * arguments of its own must be resolved through its parent.
 */
package app.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PresenterDelegateTest {

    public static class EditPresenter extends Presenter<EditScreen> {
    }

    abstract static class BaseScreen<P extends Presenter<EditScreen>> implements PresenterOwner<P, EditScreen>, MvpView {
        final PresenterDelegate<P, EditScreen> delegate = new PresenterDelegate<>(this);
        /**
         * Cached here so that the delegate is asked for the presenter only once for each screen.
         */
        P presenter;

        public P getPresenter() {
            if (presenter == null) {
                presenter = delegate.getPresenter();
            }
            return presenter;
        }
    }

    static class EditScreen extends BaseScreen<EditPresenter> {
        public EditScreen getView() {
            // The screen serves as its own view, and that view is the one the presenter must
            // receive.
            return this;
        }
    }

    static class EditScreenVariant extends EditScreen {
    }

    @Test
    public void thePresenterComesFromTheScreensTypeArgumentAndGetsTheView() {
        EditScreen screen = new EditScreen();
        // onCreate(null), as on a first start with no saved state, runs before the first
        // getPresenter call.
        screen.delegate.onCreate(null);
        assertEquals(EditPresenter.class, screen.getPresenter().getClass());
        assertSame(screen, screen.getPresenter().view);
    }

    @Test
    public void aSubclassWithoutTypeArgumentsUsesItsParents() {
        // EditScreenVariant declares no type argument, so the factory has to look up to
        // BaseScreen<EditPresenter>.
        assertEquals(EditPresenter.class, PresenterFactory.instantiatePresenter(EditScreenVariant.class).getClass());
    }
}
