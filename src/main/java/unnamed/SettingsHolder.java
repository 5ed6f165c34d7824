package unnamed;

/**
 * Immutable settings made of an enabled flag and a delegate.
 */
public abstract class SettingsHolder {
  // Builds the default instance once when the class is loaded.
  static {
    // The result is discarded; this only exercises the default build at class load. If that build
    // throws, loading the class fails.
    defaultBuilder().build();
  }

  /** Returns whether this setting is enabled. */
  public abstract boolean isEnabled();

  /** Returns the delegate. */
  public abstract SpanStatus getDelegate();

  /** Returns a builder with the enabled flag set to false. */
  public static Builder defaultBuilder() {
    // Only the enabled flag is preset; the delegate is left to the caller.
    EndSpanOptions.Builder builder = new EndSpanOptions.Builder();
    builder.setEnabled(false);
    return builder;
  }

  /** A builder for {@link SettingsHolder}. */
  public abstract static class Builder {
    /** Sets whether this setting is enabled. */
    public abstract Builder setEnabled(boolean enabled);

    /** Sets the delegate. */
    public abstract Builder setDelegate(SpanStatus delegate);

    public abstract SettingsHolder build();
  }
}
