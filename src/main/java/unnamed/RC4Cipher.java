/*
 * Adapts a Bouncy Castle RC4Engine to the StreamCipher methods. Each init variant builds a fresh
 * engine keyed from the key's encoded bytes. The process methods then run bytes through that
 * engine, so the keystream continues across calls until the next init.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

public class RC4Cipher extends StreamCipher {

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        while (in.hasRemaining()) {
            // Transforms one byte at a time so both buffers advance together; out needs at least
            // in.remaining() bytes free.
            out.put(cipher.returnByte(in.get()));
        }
    }

    @Override
    public byte[] processBytes(byte[] inBytes) {
        byte[] outBytes = new byte[inBytes.length];
        cipher.processBytes(inBytes, 0, inBytes.length, outBytes, 0);
        return outBytes;
    }

    @Override
    public void processBlock(byte[] inBytes, int inOff, int length, byte[] outBytes) {
        // Output always starts at index 0 of outBytes, whatever inOff is.
        cipher.processBytes(inBytes, inOff, length, outBytes, 0);
    }

    public RC4Engine cipher;

    @Override
    public void init2(int type, SecretKeySpec key) {
        cipher = new RC4Engine();
        // Any mode other than ENCRYPT_MODE passes false; RC4 produces the same keystream either
        // way.
        cipher.init(type == Cipher.ENCRYPT_MODE, new KeyParameter(key.getEncoded()));
    }

    @Override
    public void initWithIv(int type, SecretKeySpec key, IvParameterSpec ivParam) {
        throw new RuntimeException("not yet supported");
    }

    @Override
    public void init3(int type, SecretKey key) {
        cipher = new RC4Engine();
        cipher.init(type == Cipher.ENCRYPT_MODE, new KeyParameter(key.getEncoded()));
    }

    @Override
    public void init4(int type, Key key) {
        cipher = new RC4Engine();
        cipher.init(type == Cipher.ENCRYPT_MODE, new KeyParameter(key.getEncoded()));
    }
}
