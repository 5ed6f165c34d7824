/*
 * Carries the absent ApiFeature in a public field, so a catcher can read it directly as well as
 * through the message.
 */
package unnamed;

/**
 * Unsupported-operation error whose message names the missing feature.
 */
public final class MissingFeatureException extends UnsupportedOperationException {

  public final ApiFeature missingFeature;

  public MissingFeatureException(ApiFeature missingFeature) {
    this.missingFeature = missingFeature;
  }

  @Override
  public final String getMessage() {
    String valueOf = String.valueOf(this.missingFeature);
    // 8 is the length of "Missing ", so the builder never grows. A null feature gives "Missing
    // null".
    StringBuilder stringBuilder = new StringBuilder(valueOf.length() + 8);
    stringBuilder.append("Missing ");
    stringBuilder.append(valueOf);
    return stringBuilder.toString();
  }
}
