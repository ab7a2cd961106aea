package app.mvp.presenter;

import java.lang.reflect.ParameterizedType;

public class PresenterFactory {

    /**
     * Instantiates the first generic argument of the class's superclass; otherwise walks up to a
     * superclass that is a {@link PresenterOwner}, and falls back to a plain {@link Presenter}.
     */
    public static <T> T instantiatePresenter(final Class clazz) {
        try {
            // Only a superclass declared with type arguments qualifies, and argument zero must be
            // a concrete class with a no-arg constructor.
            if ((clazz.getGenericSuperclass() instanceof ParameterizedType)
                    && (((ParameterizedType) (clazz.getGenericSuperclass())).getActualTypeArguments().length > 0)) {

                final Class<T> entityClass = (Class<T>) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
                return entityClass.newInstance();
            } else if (clazz.getSuperclass() != null && PresenterOwner.class.isAssignableFrom(clazz.getSuperclass())) {
                return (T) instantiatePresenter(clazz.getSuperclass());
            }
        }catch (Exception e){
            // Any reflection failure is printed, then ends in the plain Presenter below.
            e.printStackTrace();
        }
        return (T) new Presenter();
    }
}
