package unnamed;

/** Stand-in for the SMS retriever's client builder ProviderBase registers; building is not rebuilt. */
public class SmsClientBuilder extends b01.a<SmsApiClient, b01.d.c> {
}
