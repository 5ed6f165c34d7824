package unnamed;

import java.util.ArrayList;
import java.util.zip.Inflater;

/**
 * The parser of files with 3D models.
 */
public final class CompressedModelParser {

    /** Returns a SphereMesh instance parsed from the provided array of data, or null if it can't be parsed. */
    public static SphereMesh parseModel(byte[] data, int version) {
        // Parsing errors that surface as reads past the end of the buffer are caught below, so
        // truncated data yields null instead of throwing.
        BitReader reader = new BitReader(data);
        ArrayList<SphereMesh.MeshSet> sets = null;

        try {
            // Input with "proj" at byte offset 4 is a box container whose payload box has to be
            // found first; anything else is read as a bare payload.
            sets = hasMagic(reader) ? findPayloadBox(reader) : readPayload(reader);
        } catch (ArrayIndexOutOfBoundsException ignored) {
            // Truncated input is treated as a parse failure below.
        }

        if (sets == null) {
            return null;
        }

        // Only one or two mesh sets make a model; zero or more than two give null.
        switch (sets.size()) {
            case 1:
                return new SphereMesh(sets.get(0), version);
            case 2:
                return new SphereMesh(sets.get(0), sets.get(1), version);
            default:
                return null;
        }
    }

    /**
     * Maps 0, 1, 2, 3, 4 to 0, -1, 1, -2, 2. For example, n = 3 gives 1 ^ -1 = -2.
     */
    public static int decodeZigZag(int n) {
        return (n >> 1) ^ -(n & 1);
    }

    /**
     * Peeks at the 32-bit value at byte offset 4 and rewinds to 0, so both parse paths start from
     * the beginning.
     */
    public static boolean hasMagic(BitReader bitReader) {
        bitReader.skipBytes(4);
        int magic = bitReader.readInt();
        bitReader.setPosition(0);
        // "proj"
        return magic == 0x70726f6a;
    }

    /**
     * Reads a float table, then bit-packed vertices indexing that table, then buffers indexing
     * those vertices. Returns null when a count exceeds its cap or is negative, or an index falls
     * outside its table.
     */
    public static SphereMesh.MeshSet readMeshGroup(BitReader inputReader) {
        int sourceVerticesLength = inputReader.readInt();
        if (sourceVerticesLength < 0 || sourceVerticesLength > 10000) {
            return null;
        }

        float[] sourceVertices = new float[sourceVerticesLength];
        for (int i = 0; i < sourceVerticesLength; i++) {
            sourceVertices[i] = inputReader.readFloat();
        }

        // Each vertex has five components, each stored as a zig-zag, delta-encoded index
        // into |sourceVertices|.
        int vertexCount = inputReader.readInt();
        if (vertexCount < 0 || vertexCount > 32000) {
            return null;
        }
        // The index width covers twice the table size so that signed zig-zag deltas fit. For
        // example, 300 source values give ceil(log2 600) = 10 bits.
        int indiceBits = (int) Math.ceil(Math.log(2.0 * sourceVerticesLength) / Math.log(2.0));
        // Bit reads continue from the byte reader's current position, in bits. The byte reader
        // itself is not advanced by them.
        ParsableBitArray bitReader = new ParsableBitArray(inputReader.buffer);
        bitReader.setPosition(inputReader.getPosition() * 8);
        float[] vertices = new float[vertexCount * 5];
        // Deltas run per component: each of the five values is relative to the same component of
        // the previous vertex.
        int[] previous = new int[5];
        int vertexIndex = 0;
        for (int i = 0; i < vertexCount; i++) {
            for (int j = 0; j < 5; j++) {
                int value = previous[j] + decodeZigZag(bitReader.readBits(indiceBits));
                if (value >= sourceVerticesLength || value < 0) {
                    return null;
                }
                vertices[vertexIndex++] = sourceVertices[value];
                previous[j] = value;
            }
        }
        // Align to the next byte boundary.
        bitReader.setPosition(((bitReader.getPositionBits() + 7) & (~7)));

        // Construct the various buffers, one for each group.
        int meshBufferLength = bitReader.readBits(32);
        // Each buffer takes at least 48 bits (id, mode and length).
        long remainingBits = (long) inputReader.getLimit() * 8 - bitReader.getPositionBits();
        // Caps the count by the bits actually left before the array is allocated. For example,
        // 4800 remaining bits allow at most 100 buffers.
        if (meshBufferLength < 0 || meshBufferLength > remainingBits / 48) {
            return null;
        }

        SphereMesh.MeshBuffer[] meshBuffers = new SphereMesh.MeshBuffer[meshBufferLength];
        for (int i = 0; i < meshBuffers.length; i++) {
            int id = bitReader.readBits(8);
            int mode = bitReader.readBits(8);

            int length = bitReader.readBits(32);
            if (length < 0 || length > 128000) {
                return null;
            }
            // Here the width comes from vertexCount. For example, 1000 vertices give ceil(log2
            // 2000) = 11 bits.
            indiceBits = (int) Math.ceil(Math.log(2.0 * vertexCount) / Math.log(2.0));
            float[] buffer = new float[length * 3];
            float[] coords = new float[length * 2];
            // The running index restarts for each buffer, so a buffer's first delta is relative to
            // vertex 0.
            vertexIndex = 0;
            for (int j = 0; j < length; j++) {
                vertexIndex += decodeZigZag(bitReader.readBits(indiceBits));
                if (vertexIndex < 0 || vertexIndex >= vertexCount) {
                    return null;
                }
                // The first three components go to the xyz buffer and the last two to coords.
                buffer[j * 3] = vertices[vertexIndex * 5];
                buffer[j * 3 + 1] = vertices[vertexIndex * 5 + 1];
                buffer[j * 3 + 2] = vertices[vertexIndex * 5 + 2];
                coords[j * 2] = vertices[vertexIndex * 5 + 3];
                coords[j * 2 + 1] = vertices[vertexIndex * 5 + 4];
            }
            meshBuffers[i] = new SphereMesh.MeshBuffer(id, buffer, coords, mode);
        }

        return new SphereMesh.MeshSet(meshBuffers);
    }

    /**
     * The header is a version byte that must be 0, seven skipped bytes, then a 4-byte compression
     * tag.
     */
    public static ArrayList<SphereMesh.MeshSet> readPayload(BitReader bitReader) {
        int version = bitReader.readUnsignedByte();

        if (version != 0) {
            return null;
        }
        bitReader.skipBytes(7);

        BitReader input = null;
        int compression = bitReader.readInt();
        // "dfl8"
        if (compression == 0x64666c38) {
            BitReader inflated = new BitReader();
            // Raw deflate data without a zlib header.
            Inflater inflater = new Inflater(true);
            boolean success;
            try {
                success = AndroidCompat.inflateInto(bitReader, inflated, inflater);
            } finally {
                // The inflater is released even when inflation throws.
                inflater.end();
            }
            if (!success) {
                return null;
            }
            // Inflated data is parsed from its own reader, while "raw " data is parsed in place.
            input = inflated;
        // "raw "
        } else if (compression == 0x72617720) {
            input = bitReader;
        } else {
            return null;
        }

        return readBoxes(input);
    }

    /**
     * Skips the 8-byte header, then walks size-prefixed boxes whose 32-bit size counts from the
     * box start.
     */
    public static ArrayList<SphereMesh.MeshSet> findPayloadBox(BitReader bitReader) {
        bitReader.skipBytes(8);
        int pos = bitReader.getPosition();
        int limit = bitReader.getLimit();
        while (pos < limit) {
            int nextBoxOffset = bitReader.readInt() + pos;
            // A size that does not move forward, such as zero or a negative value, ends parsing
            // instead of looping forever.
            if (nextBoxOffset <= pos || nextBoxOffset > limit) {
                return null;
            }

            int chunkType = bitReader.readInt();
            // "ytmp" or "mshp"
            if (chunkType == 0x79746d70 || chunkType == 0x6d736870) {
                // Narrowing the limit to the box end keeps the payload from reading into the boxes
                // after it.
                bitReader.setLimit(nextBoxOffset);
                return readPayload(bitReader);
            }

            pos = nextBoxOffset;
            bitReader.setPosition(pos);
        }

        return null;
    }

    /**
     * Reads boxes from the input |bitReader| and returns the mesh groups found in them,
     * or null if the data is malformed.
     */
    public static ArrayList<SphereMesh.MeshSet> readBoxes(BitReader bitReader) {
        ArrayList<SphereMesh.MeshSet> sphereMeshes = new ArrayList<>();

        int pos = bitReader.getPosition();
        int limit = bitReader.getLimit();
        while (pos < limit) {
            int nextBoxOffset = bitReader.readInt() + pos;
            // Same bounds rule as the outer box walk: each box must end after its start and within
            // the limit.
            if (nextBoxOffset <= pos || nextBoxOffset > limit) {
                return null;
            }

            int chunkType = bitReader.readInt();
            // "mesh"
            if (chunkType == 0x6d657368) {
                SphereMesh.MeshSet sphereMesh = readMeshGroup(bitReader);
                if (sphereMesh == null) {
                    return null;
                }
                sphereMeshes.add(sphereMesh);
            }

            // Boxes that are not "mesh" are skipped. Seeking to the box end also realigns the byte
            // reader, which readMeshGroup's bit reads left behind.
            pos = nextBoxOffset;
            bitReader.setPosition(pos);
        }

        return sphereMeshes;
    }
}
