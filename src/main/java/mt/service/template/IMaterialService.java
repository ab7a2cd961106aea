package mt.service.template;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Metadata(d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\bg\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J?\u0010\n\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052&\u0010\t\u001a\"\u0012\u0004\u0012\u00020\u0005\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u0007j\u0010\u0012\u0004\u0012\u00020\u0005\u0012\u0006\u0012\u0004\u0018\u00010\u0001`\bH&\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001f\u0010\u000f\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u00052\u0006\u0010\u000e\u001a\u00020\rH&\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0017\u0010\u0012\u001a\u00020\u00022\u0006\u0010\u0011\u001a\u00020\u0001H&\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0011\u0010\u0014\u001a\u0004\u0018\u00010\u0001H&\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0015\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016H&\u00a2\u0006\u0004\b\u0018\u0010\u0019\u00a8\u0006\u001a"}, d2 = {"Lmt/service/template/IMaterialService;", "", "Lm/w1;", "setup", "()V", "", "bid", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "param", "domake", "(Ljava/lang/String;Ljava/util/HashMap;)V", "bID", "Landroid/content/Context;", "context", "showIntro", "(Ljava/lang/String;Landroid/content/Context;)V", "material", "setLastMaterial", "(Ljava/lang/Object;)V", "currentMaterial", "()Ljava/lang/Object;", "", "Ljava/io/File;", "getMaterialEditImg", "()Ljava/util/List;", "support-service_release"}, mv = {1, 4, 0})
@Keep
public abstract interface IMaterialService {
    
    public abstract void setup();
    
    public abstract void setLastMaterial(@org.jetbrains.annotations.NotNull()
    java.lang.Object material);
    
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
