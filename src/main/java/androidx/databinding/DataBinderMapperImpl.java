package androidx.databinding;

/**
 * DataBindingUtil's static initializer does "new androidx.databinding.DataBinderMapperImpl()";
 * the data-binding build step merges every module's mapper into it. This hands on to the app's own
 * mapper, com.zalvelor.cloudgaming.DataBinderMapperImpl, and through it to its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalvelor.cloudgaming.DataBinderMapperImpl());
  }
}
