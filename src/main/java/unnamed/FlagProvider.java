/*
 * Supplies FlagValues through a double-check wrapper. The static isEnabled reads them from the
 * shared INSTANCE, which by default is built from FlagValuesFactory.
 */
package unnamed;

public final class FlagProvider implements Provider {

	public static boolean isEnabled(){
		return ((FlagValues) INSTANCE.get()).isEnabled();
	}

	public static FlagProvider INSTANCE = new FlagProvider();

	public final Provider<FlagValues> provider;

	public FlagProvider() {
		this(Providers.of(new FlagValuesFactory()));
	}

	public FlagProvider(Provider<FlagValues> provider) {
		this.provider = Providers.doubleCheck(provider);
	}

	@Override
	public final Object get() {
		return provider.get();
	}

}
