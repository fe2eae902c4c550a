/*
 * ExoPlayer calls open, then read until it returns end of input, then close. open positions the
 * file at the requested byte and builds a new cipher whose counter and keystream match that byte,
 * so a read from any offset decrypts correctly. read then decrypts each chunk in place and counts
 * down the bytes still allowed.
 */
package com.quavevio;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Reads a local file and decrypts it (AES/CTR/NoPadding); a seek restarts the counter at its block. */
public class EncryptedFileDataSource extends BaseDataSource {
    private final String mTransformation;
    private final SecretKeySpec mSecretKeySpec;
    private final IvParameterSpec mIvParameterSpec;
    private Cipher mCipher;
    private RandomAccessFile mFile;
    private Uri mUri;
    private long mBytesRemaining;
    private boolean mOpened;

    public EncryptedFileDataSource(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec) {
        super(false);
        // Only the algorithm name is kept; each open makes its own Cipher, so the passed
        // instance's state is never used.
        mTransformation = cipher.getAlgorithm();
        mSecretKeySpec = secretKeySpec;
        mIvParameterSpec = ivParameterSpec;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        mUri = dataSpec.uri;
        transferInitializing(dataSpec);
        mFile = new RandomAccessFile(mUri.getPath(), "r");
        mFile.seek(dataSpec.position);
        byte[] counter = mIvParameterSpec.getIV().clone();
        // Each 16-byte AES block uses the IV plus its block number as counter, added big-endian
        // with carry. For position 40 the block is 2: a last IV byte of 0xFF becomes 0x01, and a
        // carry of 1 goes into the byte before it.
        long carry = dataSpec.position / 16;
        for (int i = counter.length - 1; i >= 0 && carry != 0; i--) {
            carry += counter[i] & 0xFF;
            counter[i] = (byte) carry;
            carry >>>= 8;
        }
        try {
            mCipher = Cipher.getInstance(mTransformation);
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, new IvParameterSpec(counter));
            // Discards the keystream for the bytes of the block that lie before the position; at
            // 40 that is 8 bytes, so the next decrypted byte is byte 40.
            mCipher.update(new byte[(int) (dataSpec.position % 16)]);
        } catch (Exception e) {
            throw new IOException(e);
        }
        // With no length given, the rest of the file from the position is readable.
        mBytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : mFile.length() - dataSpec.position;
        mOpened = true;
        transferStarted(dataSpec);
        return mBytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        int read = mBytesRemaining == 0 ? -1 : mFile.read(buffer, offset, (int) Math.min(mBytesRemaining, readLength));
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        try {
            mCipher.update(buffer, offset, read, buffer, offset);
        } catch (Exception e) {
            throw new IOException(e);
        }
        mBytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public void close() throws IOException {
        mUri = null;
        if (mFile != null) {
            mFile.close();
            mFile = null;
        }
        if (mOpened) {
            mOpened = false;
            transferEnded();
        }
    }
}
