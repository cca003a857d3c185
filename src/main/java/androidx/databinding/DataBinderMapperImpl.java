package androidx.databinding;

/**
 * Normally written by the data binding compiler: DataBindingUtil's mapper, merging the app's one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.binding.DataBinderMapperImpl());
  }
}
