/*
 * A RequestResponsePair that always reports itself satisfied, with equality, hash and text built
 * from its request and response.
 */
package unnamed;

public final class UnknownDocument extends RequestResponsePair {
  public UnknownDocument(DocumentContext key, DocumentVersion version) {
    super(key, version);
  }

  @Override
  public boolean isSatisfied() {
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    UnknownDocument that = (UnknownDocument) o;

    return getResponse().equals(that.getResponse()) && getRequest().equals(that.getRequest());
  }

  @Override
  public int hashCode() {
    // Uses the same two values that equals compares, so equal instances hash alike; for example, a
    // request hash of 2 and a response hash of 5 give 31 * 2 + 5 = 67.
    return 31 * getRequest().hashCode() + getResponse().hashCode();
  }

  @Override
  public String toString() {
    return "UnknownDocument{" + "key=" + getRequest() + ", version=" + getResponse() + '}';
  }
}
