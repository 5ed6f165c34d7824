package unnamed;

/** Stand-in for the flag values FlagProvider creates; what it reads is not shown, so it throws. */
public final class FlagValuesFactory implements FlagValues {

    @Override
    public boolean isEnabled() {
        throw new UnsupportedOperationException("FlagValuesFactory.isEnabled");
    }
}
