/*
 * A merged mapper whose constructor registers the app's own mapper, so the runtime resolves this
 * app's layouts through it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, as the data-binding compiler generates it: hands the runtime
 * this app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.example.movietv.DataBinderMapperImpl());
  }
}
