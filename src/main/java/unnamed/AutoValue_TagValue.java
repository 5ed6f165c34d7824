/*
 * Immutable TagValue holding one string; a null string fails in the constructor. It equals any
 * TagValue, of any subclass, whose asString matches, and its hash is the string's hash mixed with
 * a constant.
 */
package unnamed;

import java.util.Objects;

public final class AutoValue_TagValue extends TagValue {

  public final String asString;

  public AutoValue_TagValue(String asString) {
    Objects.requireNonNull(asString, "Null asString");
    this.asString = asString;
  }

  @Override
  public String asString() {
    return asString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TagValue) {
      TagValue that = (TagValue) o;
      return asString.equals(that.asString());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return asString.hashCode() ^ 0xf4243;
  }

  @Override
  public String toString() {
    return "TagValue{asString=" + asString + "}";
  }
}
