package androidx.databinding;

/**
 * What the data-binding compiler generates for the application: DataBindingUtil loads this class and
 * it merges the app's mapper, which brings its own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.norvano.family360.DataBinderMapperImpl());
  }
}
