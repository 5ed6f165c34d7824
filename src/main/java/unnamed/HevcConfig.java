/*
 * Parses an HEVC decoder configuration record into its NAL units, joined into one buffer with a
 * prefix before each unit, plus the size of the NAL length field. parse walks the entries twice:
 * once to size the buffer, then again from the saved position to copy them.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class HevcConfig {

    public final List<byte[]> nalUnits;

    public final int nalUnitLengthSize;

    public HevcConfig(List<byte[]> initializationData, int nalUnitLengthFieldLength) {
        this.nalUnits = initializationData;
        this.nalUnitLengthSize = nalUnitLengthFieldLength;
    }

    /**
     * Parses configuration data from an HEVCDecoderConfigurationRecord
     *
     * @param data A {@link BitReader}, whose position is set to the start of the HEVCDecoderConfigurationRecord.
     */
    public static HevcConfig parse(BitReader data) throws ParserException {
        // Reading past the end of the buffer surfaces as ArrayIndexOutOfBoundsException, which is
        // rethrown as ParserException.
        try {
            // The fixed fields before the byte holding lengthSizeMinusOne take 21 bytes, and only
            // that byte's low two bits are kept.
            data.skipBytes(21);
            int lengthSizeMinusOne = data.readUnsignedByte() & 0x03;

            int numberOfArrays = data.readUnsignedByte();
            int csdLength = 0;
            int csdStartPosition = data.getPosition();
            for (int i = 0; i < numberOfArrays; i++) {
                // Each array starts with one byte of completeness and type bits, which both passes
                // skip.
                data.skipBytes(1);
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // Each unit needs 4 prefix bytes plus its payload; for example, units of 10
                    // and 20 bytes give 4+10+4+20 = 38.
                    csdLength += 4 + nalUnitLength;
                    data.skipBytes(nalUnitLength);
                }
            }
            // Rewinding to the saved position lets the second pass walk the same arrays and copy
            // each unit after its prefix.
            data.setPosition(csdStartPosition);
            byte[] buffer = new byte[csdLength];
            int bufferPosition = 0;
            for (int i = 0; i < numberOfArrays; i++) {
                data.skipBytes(1);
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // NAL 单元起始码
                    System.arraycopy(NalUnitUtil.a, 0, buffer, bufferPosition,
                            NalUnitUtil.a.length);
                    bufferPosition += NalUnitUtil.a.length;
                    System.arraycopy(data.buffer, data.getPosition(), buffer,
                            bufferPosition, nalUnitLength);
                    bufferPosition += nalUnitLength;
                    data.skipBytes(nalUnitLength);
                }
            }
            // A record with no NAL units yields null rather than an empty list.
            List<byte[]> initializationData = csdLength == 0
                    ? null
                    : Collections.singletonList(buffer);
            // For example, low bits 3 mean 4-byte NAL length fields.
            return new HevcConfig(initializationData,
                    lengthSizeMinusOne + 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParserException("Error parsing HEVC config", e);
        }
    }

}
