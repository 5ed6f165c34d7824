package unnamed;

/**
 * Stand-in for ExoPlayer's NalUnitUtil under the name the codec pieces use; a is the NAL unit
 * start code that prefixes each unit copied into codec data.
 */
public final class NalUnitUtil {

    public static final byte[] a = {0, 0, 0, 1};
}
