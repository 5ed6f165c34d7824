package unnamed;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the stream cipher base that RC4Cipher implements: a cipher set up for encrypting or
 * decrypting (Cipher.ENCRYPT_MODE / DECRYPT_MODE) from a key given in one of several forms, then
 * run over buffers or arrays. RC4Cipher does the work through Bouncy Castle's RC4Engine.
 */
public abstract class StreamCipher {

    /** Runs the cipher over the rest of in, writing to out. */
    public abstract void process(ByteBuffer in, ByteBuffer out);

    /** Returns the cipher run over all of inBytes. */
    public abstract byte[] processBytes(byte[] inBytes);

    /** Runs the cipher over length bytes of inBytes from inOff, writing from the start of outBytes. */
    public abstract void processBlock(byte[] inBytes, int inOff, int length, byte[] outBytes);

    public abstract void init2(int type, SecretKeySpec key);

    public abstract void initWithIv(int type, SecretKeySpec key, IvParameterSpec ivParam);

    public abstract void init3(int type, SecretKey key);

    public abstract void init4(int type, Key key);
}
