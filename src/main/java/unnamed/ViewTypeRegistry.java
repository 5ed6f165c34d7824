/*
 * Every getter returns the same sharedTypes object, built once when the class loads. The casts are
 * unchecked, so nothing at runtime ties the factory to the value type a getter names.
 */
package unnamed;

/**
 * Hands out one shared empty factory, typed for each value type its callers need.
 */
public class ViewTypeRegistry {

  public static final TypeFactory<DocumentContext, ?> sharedTypes =
      TypeFactory.Builder.create(DocumentContext.builder());

  @SuppressWarnings("unchecked")
  public static TypeFactory<DocumentContext, MutatedDocument> getMutatedDocFactory() {
    return (TypeFactory<DocumentContext, MutatedDocument>) sharedTypes;
  }

  @SuppressWarnings("unchecked")
  public static TypeFactory<DocumentContext, RequestResponsePair> getDocFactory() {
    return (TypeFactory<DocumentContext, RequestResponsePair>) sharedTypes;
  }

  @SuppressWarnings("unchecked")
  public static TypeFactory<DocumentContext, DocumentVersion> getValueFactory() {
    return (TypeFactory<DocumentContext, DocumentVersion>) sharedTypes;
  }
}
