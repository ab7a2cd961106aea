package davinci.editor.repository;

import com.dralavo.davinci.editor.module.exception.DeException;

/**
 * Receives one repository result: the checked body, or the error that stopped it.
 */
public interface ResultCallback<T> {
    void onResponse(T res);

    void onError(DeException e);
}
