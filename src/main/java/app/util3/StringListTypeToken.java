/*
 * A Gson TypeToken subclass that captures List<? extends String> for generic deserialization.
 */
package app.util3;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<? extends String>> {
}
