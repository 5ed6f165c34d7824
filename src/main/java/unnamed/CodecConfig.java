/*
 * Builds a codec string from two header bytes read after skipping two bytes, and returns null for
 * profile values outside the handled set; only the string is kept.
 */
package unnamed;

public final class CodecConfig {

    public CodecConfig(int profile, int level, String codec) {
        this.codec = codec;
    }

    public static CodecConfig parse(BitReader reader) {
        reader.skipBytes(2);
        int profile = reader.readByte();
        int profileIdc = (profile >> 1);
        // Level is bits 7 to 3 of the next byte, plus the profile byte's low bit as bit 5. For
        // example, bytes 0x10 and 0x30 give profile 8 and level 6, which yields "hev1.08.06".
        int levelIdc = (reader.readByte() >> 3) & 0x1F | (profile & 0x01) << 5;
        String codecString;
        switch (profileIdc) {
            case 4:
            case 5:
            case 7:
                codecString = "dvhe";
                break;
            case 8:
                codecString = "hev1";
                break;
            case 9:
                codecString = "avc3";
                break;
            default:
                return null;
        }
        // The ".0" prefix is fixed, so a level of 12 yields ".012".
        codecString += ".0" + profileIdc + ".0" + levelIdc;

        return new CodecConfig(profileIdc, levelIdc, codecString);
    }

    public final String codec;
}
