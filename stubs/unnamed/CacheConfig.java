package unnamed;

/**
 * Plain stand-in (ExoPlayer is not on the class path) for ExoPlayer's TransferListener as the
 * app's files name it: what a data source reports its transfers to. The MediaPlayer stand-in
 * does its own reading and reports no transfers, so this names the type the sources accept.
 */
public interface CacheConfig {
}
