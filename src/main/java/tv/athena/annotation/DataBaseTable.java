package tv.athena.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Metadata;
import m.c2.c_2;
import m.c2.d_2;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@c_2
@d_2
@Metadata(
        mv = {1, 4, 0},
        d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0087\u0002\u0018\u00002\u00020\u0001B\u001f\u0012\n\u0010\u0003\u001a\u0006\u0012\u0002\b\u00030\u0002\u0012\n\u0010\u0005\u001a\u0006\u0012\u0002\b\u00030\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007R\u0017\u0010\u0003\u001a\u0006\u0012\u0002\b\u00030\u00028\u0006@\u0006\u00a2\u0006\u0006\u001a\u0004\b\u0003\u0010\u0004R\u0017\u0010\u0005\u001a\u0006\u0012\u0002\b\u00030\u00028\u0006@\u0006\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0004\u00a8\u0006\b"},
        d2 = {"Ltv/athena/annotation/DataBaseTable;", "", "Lm/s2/d;", "entityClass", "()Ljava/lang/Class;", "daoClass", "<init>", "(Lm/s2/d;Lm/s2/d;)V", "annotation"}
)
public @interface DataBaseTable {

    Class<?> entityClass();

    Class<?> daoClass();
}
