package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Walle's channel reader (Walle can't be had). It reads the installed APK's signing
 * block (the block before the zip central directory, ending in "APK Sig Block 42") and takes the
 * channel from the JSON under id 0x71777777. No APK, no block or no entry gives null.
 */
public final class WalleChannelReader {

    private static final int CHANNEL_ID = 0x71777777;

    private WalleChannelReader() {
    }

    /** The channel info of the installed APK, or null. */
    public static ChannelInfo a(Context context) {
        try {
            File apk = new File(context.getApplicationInfo().sourceDir);
            String json = readBlockValue(apk);
            if (json == null) return null;
            return new ChannelInfo(new JSONObject(json).optString("channel", null));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlockValue(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = file.length() - 22;
            for (; eocd >= 0; eocd--) {
                file.seek(eocd);
                if (Integer.reverseBytes(file.readInt()) == 0x06054b50) break;
            }
            if (eocd < 0) return null;
            file.seek(eocd + 16);
            long centralDir = Integer.toUnsignedLong(Integer.reverseBytes(file.readInt()));
            ByteBuffer footer = read(file, centralDir - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) return null;
            ByteBuffer pairs = read(file, centralDir - blockSize, (int) blockSize - 16);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_ID) return new String(value, StandardCharsets.UTF_8);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long at, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(at);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
