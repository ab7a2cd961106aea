package androidx.databinding;

/**
 * The app's data-binder mapper, as the build would generate it: it merges the mappers of the
 * modules whose bindings are built (the app module's own, com.yy.biugo.lite, stays out of the
 * build, so its subscription module's mapper is added here), with the mappers they depend on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.video.proxy.DataBinderMapperImpl());
    }
}
