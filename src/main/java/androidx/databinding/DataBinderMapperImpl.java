package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: it merges the app's binding mapper (and, through it,
 * the mappers that one depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.resource.ids.LayoutDataBinderMapper());
  }
}
