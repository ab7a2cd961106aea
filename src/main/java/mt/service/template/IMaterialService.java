/*
 * Declares the material service contract. It covers a setup step, storing a last material and
 * reading a current one back, running domake with a string id and a parameter map, listing edited
 * image files, and showing an intro for an id in a given Android context.
 */
package mt.service.template;

import androidx.annotation.Keep;

@Keep
public abstract interface IMaterialService {
    
    public abstract void setup();
    
    public abstract void setLastMaterial(@org.jetbrains.annotations.NotNull()
    java.lang.Object material);
    
    /**
     * The result is marked Nullable, so callers must handle null.
     */
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object currentMaterial();
    
    public abstract void domake(@org.jetbrains.annotations.NotNull()
    java.lang.String bid, @org.jetbrains.annotations.NotNull()
    java.util.HashMap<java.lang.String, java.lang.Object> param);
    
    @org.jetbrains.annotations.NotNull()
    public abstract java.util.List<java.io.File> getMaterialEditImg();
    
    public abstract void showIntro(@org.jetbrains.annotations.NotNull()
    java.lang.String bID, @org.jetbrains.annotations.NotNull()
    android.content.Context context);
}
