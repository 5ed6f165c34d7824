package unnamed;

/** Stand-in for the Play services SmsApiClient type that ProviderBase only names. */
public class SmsApiClient {
}
