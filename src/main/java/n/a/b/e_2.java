package n.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Metadata;

@Metadata(d1 = {"\0\u0014\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u001b\n\u0002\b\u0003\b\u0087\u0002\u0018\0*\u0004\b\0\u0010\u0001*\u0010\b\u0001\u0010\u0003*\n\u0012\u0006\b\0\u0012\u00028\u00000\u00022\u00020\u0004B\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Ln/a/b/e;", "T", "Ln/a/b/b;", "P", "", "<init>", "()V", "kotlin-android-extensions-runtime"}, mv = {1, 4, 1})
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface e_2 {
}
