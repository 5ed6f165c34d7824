/*
 * Immutable pairing of a DocumentContext request with a DocumentVersion response; each subclass
 * decides through isSatisfied whether the pair meets its condition.
 */
package unnamed;

public abstract class RequestResponsePair {
  public final DocumentContext request;
  public final DocumentVersion response;

  public RequestResponsePair(DocumentContext request, DocumentVersion response) {
    this.request = request;
    this.response = response;
  }

  public abstract boolean isSatisfied();

  public DocumentContext getRequest() {
    return request;
  }

  public DocumentVersion getResponse() {
    return response;
  }
}
