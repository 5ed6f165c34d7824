/*
 * Pulls closed-caption bytes out of SEI NAL unit payloads and writes them as samples to track
 * outputs. consumeSeiNalUnit loops over payloads, reading each type and size with readSeiVarInt.
 * It checks the header of type-4 payloads and passes matching ones to outputCcData, which copies
 * the caption triplets to every output.
 */
package unnamed;

import android.util.Log;

public final class CeaUtil {

  private static final int PAYLOAD_TYPE_CC = 4;
  private static final int COUNTRY_CODE = 181;
  private static final int PROVIDER_CODE_ATSC = 49;
  private static final int PROVIDER_CODE_DIRECTV = 47;
  private static final int USER_DATA_TYPE_CODE = 3;
  private static final int USER_ID_GA94 = 0x47413934;

  public static void consumeSeiNalUnit(long timeUs, BitReader seiBuffer,
      TrackOutput[] outputs) {
    // Stops once one byte or fewer remain. After each payload the position jumps to that payload's
    // computed end, however much was read inside it.
    while (seiBuffer.bytesLeft() > 1) {
      int payloadType = readSeiVarInt(seiBuffer);
      int payloadSize = readSeiVarInt(seiBuffer);
      int nextPayloadPosition = seiBuffer.getPosition() + payloadSize;
      // A size of -1 means the size field ran past the end of the buffer.
      if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
        // Malformed payload size: skip the rest of the unit.
        Log.w("CeaUtil",
            "Skipping remainder of malformed SEI NAL unit.");
        nextPayloadPosition = seiBuffer.getLimit();
      } else if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
        int countryCode = seiBuffer.readUnsignedByte();
        int providerCode = seiBuffer.readUnsignedShort();
        int userIdentifier = 0;
        // Only ATSC carries a four-byte user identifier, which must then equal USER_ID_GA94.
        if (providerCode == PROVIDER_CODE_ATSC) {
          userIdentifier = seiBuffer.readInt();
        }
        int userDataTypeCode = seiBuffer.readUnsignedByte();
        if (providerCode == PROVIDER_CODE_DIRECTV) {
          // One extra byte follows for PROVIDER_CODE_DIRECTV.
          seiBuffer.skipBytes(1);
        }

        boolean messageIsSupportedCeaCaption = countryCode == COUNTRY_CODE
            && (providerCode == PROVIDER_CODE_ATSC || providerCode == PROVIDER_CODE_DIRECTV)
            && userDataTypeCode == USER_DATA_TYPE_CODE;

        if (providerCode == PROVIDER_CODE_ATSC) {
          messageIsSupportedCeaCaption &= userIdentifier == USER_ID_GA94;
        }

        if (messageIsSupportedCeaCaption) {
          outputCcData(timeUs, seiBuffer, outputs);
        }
      }
      seiBuffer.setPosition(nextPayloadPosition);
    }
  }

  public static void outputCcData(long timeUs, BitReader ccBuffer,
      TrackOutput[] outputs) {
    int ccCount = ccBuffer.readUnsignedByte();
    // Bit 0x40 is the process flag and the low five bits are the count; for example, 0x43 gives
    // three entries, or nine bytes.
    boolean processCcInfo = ((ccCount & 0x40) != 0);
    if (!processCcInfo) {
      return;
    }

    ccCount = ccCount & 0x1F;
    ccBuffer.skipBytes(1);

    int sampleLength = ccCount * 3;
    int sampleStartPosition = ccBuffer.getPosition();
    for (TrackOutput output : outputs) {
      // Rewinds for each output so that every output receives the same bytes.
      ccBuffer.setPosition(sampleStartPosition);
      output.sampleData(ccBuffer, sampleLength);
      output.sampleMetadata(timeUs, 1, sampleLength, 0, null);
    }
  }

  public static int readSeiVarInt(BitReader seiBuffer) {
    int nextByte;
    int value = 0;
    // Adds bytes until one is not 0xFF, so FF FF 05 gives 255 + 255 + 5 = 515; running out of
    // bytes returns -1.
    do {
      if (seiBuffer.bytesLeft() == 0) {
        return -1;
      }
      nextByte = seiBuffer.readUnsignedByte();
      value += nextByte;
    } while (nextByte == 0xFF);
    return value;
  }
}
