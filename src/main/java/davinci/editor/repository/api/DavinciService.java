package davinci.editor.repository.api;

import com.dralavo.davinci.editor.module.bean.BgResult;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.StickerResult;

import retrofit2.Call;

/**
 * The editor's material server: categories, and the sticker and background lists of a category,
 * one page at a time.
 */
public interface DavinciService {
    Call<Result<CategoryResult>> getCategory();

    Call<Result<StickerResult>> getStickerList(String cateType, int page);

    Call<Result<BgResult>> getBackgroundList(String cateType, int page);
}
