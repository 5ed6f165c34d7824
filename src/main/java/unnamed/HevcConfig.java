package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Holds the NAL units as a single prefixed buffer, plus the size of the sample length field.
 */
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
     * @param data A {@link ParsableByteArray}, whose position is set to the start of the HEVCDecoderConfigurationRecord.
     */
    public static HevcConfig parse(ParsableByteArray data) throws ParserException {
        try {
            data.N(21);
            // The low two bits hold the length size minus one, e.g. 0xFF gives 3, which means a
            // 4-byte length field.
            int lengthSizeMinusOne = data.z() & 0x03;

            int numberOfArrays = data.z();
            int csdLength = 0;
            // The arrays are walked twice. The first pass only totals the output size. This start
            // point is then restored so the second pass can copy.
            int csdStartPosition = data.c();
            for (int i = 0; i < numberOfArrays; i++) {
                data.N(1);
                int numberOfNalUnits = data.F();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.F();
                    // Each unit reserves 4 bytes for its prefix, e.g. units of 10 and 20 bytes
                    // need 4 + 10 + 4 + 20 = 38.
                    csdLength += 4 + nalUnitLength;
                    data.N(nalUnitLength);
                }
            }
            data.M(csdStartPosition);
            byte[] buffer = new byte[csdLength];
            int bufferPosition = 0;
            for (int i = 0; i < numberOfArrays; i++) {
                data.N(1);
                int numberOfNalUnits = data.F();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.F();
                    // NAL 单元起始码
                    System.arraycopy(NalUnitUtil.a, 0, buffer, bufferPosition,
                            NalUnitUtil.a.length);
                    bufferPosition += NalUnitUtil.a.length;
                    System.arraycopy(data.a, data.c(), buffer,
                            bufferPosition, nalUnitLength);
                    bufferPosition += nalUnitLength;
                    data.N(nalUnitLength);
                }
            }
            // When there are no units the result is null, not an empty list.
            List<byte[]> initializationData = csdLength == 0
                    ? null
                    : Collections.singletonList(buffer);
            return new HevcConfig(initializationData,
                    lengthSizeMinusOne + 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Only out-of-bounds reads become ParserException; other exceptions pass through.
            throw new ParserException("Error parsing HEVC config", e);
        }
    }

}
