/*
 * Gson type token for reading a JSON array as a list of ExtensionResInfo.
 */
package app.elbedex.playinfo;

import com.google.gson.reflect.TypeToken;
import com.template.edit.videoeditor.elbedex.ExtensionResInfo;

import java.util.List;

public class ExtensionResInfoListToken extends TypeToken<List<ExtensionResInfo>> {
}
