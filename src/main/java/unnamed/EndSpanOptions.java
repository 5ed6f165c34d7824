/*
 * Immutable value holding a sampling flag and an optional SpanStatus, exposed to SettingsHolder
 * callers as isEnabled and getDelegate. Equality is checked against any SettingsHolder through
 * those two getters, and the Builder requires the flag but allows a null status.
 */
package unnamed;

public final class EndSpanOptions extends SettingsHolder {

  public final boolean sampleToLocalSpanStore;

  public final SpanStatus status;

  public EndSpanOptions(boolean sampleToLocalSpanStore, SpanStatus status) {
    this.sampleToLocalSpanStore = sampleToLocalSpanStore;
    this.status = status;
  }

  @Override
  public boolean isEnabled() {
    return sampleToLocalSpanStore;
  }

  @Override
  public SpanStatus getDelegate() {
    return status;
  }

  @Override
  public String toString() {
    return "EndSpanOptions{"
        + "sampleToLocalSpanStore="
        + sampleToLocalSpanStore
        + ", "
        + "status="
        + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SettingsHolder) {
      SettingsHolder that = (SettingsHolder) o;
      return (this.sampleToLocalSpanStore == that.isEnabled())
          && ((this.status == null) ? (that.getDelegate() == null) : this.status.equals(that.getDelegate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false; a null status adds
    // 0.
    h$ ^= sampleToLocalSpanStore ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : status.hashCode();
    return h$;
  }

  public static final class Builder extends SettingsHolder.Builder {
    /**
     * Boxed so an unset flag stays null and build can detect it.
     */
    public Boolean sampleToLocalSpanStore;
    public SpanStatus status;

    @Override
    public SettingsHolder.Builder setEnabled(boolean enabled) {
      this.sampleToLocalSpanStore = enabled;
      return this;
    }

    @Override
    public SettingsHolder.Builder setDelegate(SpanStatus status) {
      this.status = status;
      return this;
    }

    @Override
    public SettingsHolder build() {
      String missing = "";
      // Only the flag is required; calling build on a builder given just a status throws "Missing
      // required properties: sampleToLocalSpanStore".
      if (this.sampleToLocalSpanStore == null) {
        missing += " sampleToLocalSpanStore";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new EndSpanOptions(this.sampleToLocalSpanStore, this.status);
    }
  }
}
