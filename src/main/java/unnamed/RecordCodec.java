/*
 * Turns a key/value pair into a flat byte record of length-prefixed chunks and reads it back. pack
 * may gzip the value. When the instance is encrypted, pack also writes an RsaEncryptor-encrypted
 * copy of the instance key and encrypts the value with PayloadCipher. unpack reverses these steps
 * in the opposite order: it decrypts, then decompresses.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public final class RecordCodec {
    public boolean encrypted;
    public String key;

    public RecordCodec(boolean encrypted) {
        this.encrypted = encrypted;
        // A new random 24-character key for each instance. Both pack and unpack use this
        // instance's key for the value body.
        this.key = RandomStrings.generate(24);
    }

    public static int parseNumber(String text) {
        return Integer.parseInt(text);
    }

    // Length prefixes are always five ASCII digits
    public static String formatLength(int length) {
        // For example, 42 becomes "00042". A length above 99999 gives six or more digits, which
        // unpack would misread, because it always takes exactly five.
        return String.format(Locale.US, "%05d", Integer.valueOf(length));
    }

    public static byte[] deriveKey(String key, String encryptionKey) {
        return RsaEncryptor.encrypt(key, encryptionKey);
    }

    public static byte[] encryptBody(String key, byte[] data, String value) {
        return PayloadCipher.encrypt(key, data, value);
    }

    // Writes every chunk as a five-digit length followed by its bytes
    public static byte[] packChunks(byte[]... chunks) {
        // Null or no chunks yields null, as does any exception while writing, because result is
        // only set after the flush.
        if (chunks == null || chunks.length == 0) {
            return null;
        }
        ByteArrayOutputStream bytesOut = null;
        DataOutputStream dataOut = null;
        byte[] result = null;
        try {
            bytesOut = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(bytesOut);
            // The chunks "ab" and "xyz" produce the bytes "00002ab00003xyz". Chunk order is the
            // layout unpack expects.
            for (byte[] chunk : chunks) {
                dataOut.write(formatLength(chunk.length).getBytes());
                dataOut.write(chunk);
            }
            dataOut.flush();
            result = bytesOut.toByteArray();
        } catch (Exception exception) {
            ErrorReporter.report(exception);
        } finally {
            if (bytesOut != null) {
                try {
                    bytesOut.close();
                } catch (Exception ignored) {
                }
            }
            if (dataOut != null) {
                try {
                    dataOut.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    public static byte[] decryptBody(String key, byte[] data, String value) {
        return PayloadCipher.decrypt(key, data, value);
    }

    public KeyValuePair unpack(PackedRecord e2EEStringPackEvent, String decryptThenRsaEncryptStr) {
        ByteArrayInputStream byteArrayInputStream = null;
        String recordKey = null;
        String recordValue = null;
        try {
            // Expected layout: five-digit key length, key bytes, (when encrypted) the derived
            // key's five-digit length and bytes, which are skipped, five-digit value length, value
            // bytes.
            byteArrayInputStream = new ByteArrayInputStream(e2EEStringPackEvent.getData());
            byte[] keyLength = new byte[5];
            byteArrayInputStream.read(keyLength);
            byte[] keyBytes = new byte[parseNumber(new String(keyLength))];
            byteArrayInputStream.read(keyBytes);
            recordKey = new String(keyBytes);
            // The embedded derived key is skipped, not used: decryption below relies on this
            // instance's own key.
            if (this.encrypted) {
                byte[] derivedLength = new byte[5];
                byteArrayInputStream.read(derivedLength);
                byteArrayInputStream.skip(parseNumber(new String(derivedLength)));
            }
            byte[] valueLength = new byte[5];
            byteArrayInputStream.read(valueLength);
            int length = parseNumber(new String(valueLength));
            // A zero length leaves the value null, while the key is still returned.
            if (length > 0) {
                byte[] valueBytes = new byte[length];
                byteArrayInputStream.read(valueBytes);
                // Decryption comes before decompression, undoing pack's order of compressing first
                // and then encrypting.
                if (this.encrypted) {
                    valueBytes = decryptBody(key, valueBytes, decryptThenRsaEncryptStr);
                }
                if (e2EEStringPackEvent.isCompressed()) {
                    valueBytes = GzipUtil.decompress(valueBytes);
                }
                recordValue = new String(valueBytes);
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception);
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Null only when nothing was read, for example when the first length is not a number. A
        // key with an unreadable value still comes back as a pair with a null value.
        if (recordKey == null && recordValue == null) {
            return null;
        }
        return new KeyValuePair(recordKey, recordValue);
    }

    public PackedRecord pack(KeyValuePair canvasStringPackModel, boolean encrypted, String decryptThenRsaEncryptStr) {
        byte[] canvasStringPack;
        if (canvasStringPackModel == null) {
            return null;
        }
        byte[] key = canvasStringPackModel.getKey().getBytes();
        byte[] val = canvasStringPackModel.getValue().getBytes();
        // The encrypted argument only decides gzip compression. If compression throws, the flag
        // turns false, and that final value is what the PackedRecord receives.
        if (encrypted) {
            try {
                val = GzipUtil.compress(val);
            } catch (Exception e) {
                encrypted = false;
            }
        }
        // The instance flag, not the argument, decides encryption. It adds the derived-key chunk,
        // which gives three chunks instead of two.
        if (this.encrypted) {
            canvasStringPack = packChunks(key, deriveKey(this.key, StringConstants2.ENCRYPTION_KEY), encryptBody(this.key, val, decryptThenRsaEncryptStr));
        } else {
            canvasStringPack = packChunks(key, val);
        }
        return new PackedRecord(encrypted, canvasStringPack);
    }
}
