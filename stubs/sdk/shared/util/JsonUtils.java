// Stand-in for the maker's shared SDK JSON helper (sdk.shared.util.JsonUtils): reads a JSON file
// through Gson.
package sdk.shared.util;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Object parseFile(String path, Type type) throws IOException {
        try (Reader reader = new FileReader(path)) {
            return GSON.fromJson(reader, type);
        }
    }
}
