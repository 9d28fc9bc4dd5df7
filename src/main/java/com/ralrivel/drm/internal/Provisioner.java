/*
 * Initializes a DRM session on its session thread. run derives a seed code and a check code from a
 * session number and interleaves parts of both with random filler into a 14-character alphanumeric
 * code. fetchLicense passes that code, with the settings, to the native updateCdm call. The
 * settings map given at construction must hold the portal key and DRM server entries; other
 * entries fall back to empty strings or zero. Failures caught in run end in a sendStatus call with
 * a failed-initialize status and the info map, while success calls session.initialize() and then
 * reports Initialized.
 */
package com.ralrivel.drm.internal;

import com.ralrivel.a.a.b_2;
import com.ralrivel.a.a.e;

import java.util.HashMap;
import java.util.Random;
import java.util.zip.CRC32;

public final class Provisioner extends SessionThread {
    private HashMap<String, Object> settings;

    public Provisioner(Session session, HashMap<String, Object> settings) {
        super(session);
        this.settings = settings;
    }

    /**
     * Maps a non-negative int to one of 62 characters by its remainder mod 62: 0-25 become 'A'-'Z'
     * (+65), 26-51 become 'a'-'z' (+71) and 52-61 become '0'-'9' (-4). For example 30 gives 101,
     * 'e', and a 6-bit field of 63 wraps to 1, 'B'.
     */
    private static char toChar(int i) {
        int i2 = i % 62;
        if (i2 < 26) {
            i = i2 + 65;
        } else if (i2 < 52) {
            i = i2 + 71;
        } else {
            i = i2 - 4;
        }
        return (char) i;
    }

    /**
     * Throws DrmException naming the key if the portal key or server entry is absent, before any
     * native call; every other setting is optional.
     */
    private void fetchLicense(String code) throws DrmException {
        String portalKey;
        if (this.settings.containsKey("WVPortalKey")) {
            portalKey = (String) this.settings.get("WVPortalKey");
        } else {
            throw new DrmException(e.MandatorySettingAbsent, "WVPortalKey absent");
        }
        String server;
        if (this.settings.containsKey("WVDRMServer")) {
            server = (String) this.settings.get("WVDRMServer");
        } else {
            throw new DrmException(e.MandatorySettingAbsent, "WVDRMServer absent");
        }
        String db = "";
        if (this.settings.containsKey("WVAssetDBPathKey")) {
            db = (String) this.settings.get("WVAssetDBPathKey");
        }
        String ua = "";
        if (this.settings.containsKey("WVCAUserDataKey")) {
            ua = (String) this.settings.get("WVCAUserDataKey");
        }
        String deviceId = "";
        if (this.settings.containsKey("WVDeviceIDKey")) {
            deviceId = (String) this.settings.get("WVDeviceIDKey");
        }
        String streamingId = "";
        if (this.settings.containsKey("WVStreamIDKey")) {
            streamingId = (String) this.settings.get("WVStreamIDKey");
        }
        int ltype = 0;
        if (this.settings.containsKey("WVLicenseTypeKey")) {
            ltype = ((Integer) this.settings.get("WVLicenseTypeKey")).intValue();
        }
        String platformId = "";
        if (this.settings.containsKey("WVAndroidIDKey")) {
            platformId = (String) this.settings.get("WVAndroidIDKey");
        }
        String wifiMac = "";
        if (this.settings.containsKey("WVWifiMacKey")) {
            wifiMac = (String) this.settings.get("WVWifiMacKey");
        }
        String hwDeviceId = "";
        if (this.settings.containsKey("WVHWDeviceKey")) {
            hwDeviceId = (String) this.settings.get("WVHWDeviceKey");
        }
        String hwModel = "";
        if (this.settings.containsKey("WVHWModelKey")) {
            hwModel = (String) this.settings.get("WVHWModelKey");
        }
        String ids = "";
        if (this.settings.containsKey("WVUIDKey")) {
            ids = (String) this.settings.get("WVUIDKey");
        }
        JNI jni = JNI.getInstance();
        int sessionId = session.getDefaultSessionId();
        // Arguments are positional, so their order must match the native signature. Element 0 of
        // the result is a numeric status and element 1 a message; fewer than two elements fails
        // with an empty message.
        String[] res = jni.updateCdm(sessionId, server, db, portalKey, ua, deviceId, streamingId, ltype, platformId, wifiMac, hwDeviceId, hwModel, ids, code);
        if (res.length < 2) {
            throw new DrmException(e.SystemCallError, "");
        }
        e err = e.a(Integer.parseInt(res[0]));
        if (err != e.OK) {
            throw new DrmException(err, res[1]);
        }
    }

    @Override
    public final void run() {
        HashMap<String, Object> info = new HashMap();
        info.put("WVVersionKey", "5.0.0.12188");
        new SeedGenerator();
        Random rand = new Random();
        // The CRC32 of the Android ID bytes seeds rand, so one device draws the same
        // session-number argument and filler characters each run; without that entry rand keeps
        // its default seed.
        if (this.settings.containsKey("WVAndroidIDKey")) {
            byte[] b = ((String) this.settings.get("WVAndroidIDKey")).getBytes();
            CRC32 crc32 = new CRC32();
            crc32.update(b, 0, b.length);
            rand.setSeed(crc32.getValue() & -1l);
        }
        int sessionNumber = JNI.getInstance().getSessionNumber(session.getDefaultSessionId(), rand.nextInt());
        int seedCode;
        try {
            seedCode = SeedGenerator.generateSeedCode(sessionNumber);
            if (seedCode == 0) {
                sendStatus(b_2.InitializeFailed, e.TamperDetected, "serror (11) ", info);
                return;
            }
        } catch (Exception ex) {
            sendStatus(b_2.InitializeFailed, e.TamperDetected, "serror (12) " + ex.getMessage(), info);
            return;
        }
        int checkCode;
        try {
            session.getApplicationInfo();
            // rand2 is seeded from the session number alone, so its draws can be reproduced from
            // that number; the first draw is discarded and the next picks the marker.
            Random rand2 = new Random();
            rand2.setSeed(sessionNumber);
            rand2.nextInt();
            int a = rand2.nextInt(62);
            // Rounds a (0-61) down to a multiple of 3 and adds 1: 7 gives 7, 5 gives 4, 61 gives
            // 61, so the marker fits the 6 bits it gets at bit 8.
            int marker = a - a % 3 + 1;
            // Fletcher-style checksum over the bytes of the session number and the marker
            int sum1 = ((sessionNumber & 0xff00) >>> 8) % 255;
            int sum2 = sum1 % 255;
            // Bytes enter in the order bits 8-15, 16-23, 0-7, 24-31, then the marker and 71; sum2
            // accumulates each running sum1, so changing the order changes the result.
            sum1 = (sum1 + ((sessionNumber & 0xff0000) >>> 16)) % 255;
            sum2 = (sum2 + sum1) % 255;
            sum1 = (sum1 + (sessionNumber & 0xff)) % 255;
            sum2 = (sum2 + sum1) % 255;
            sum1 = (((sessionNumber & 0xff000000) >>> 24) + sum1) % 255;
            sum2 = (sum2 + sum1) % 255;
            sum1 = (sum1 + (marker & 0xff)) % 255;
            sum2 = (sum2 + sum1) % 255;
            sum1 = (sum1 + 71) % 255;
            sum2 = (sum2 + sum1) % 255;
            // Layout is sum1 in bits 24-31, a rand2 draw in 14-23, the marker in 8-13 and sum2 in
            // 0-7. Example: session number 0x01020304 with marker 1 runs sum1 through 3, 5, 9, 10,
            // 11, 82 and sum2 through 3, 8, 17, 27, 38, 120, giving top byte 82 and low byte 120.
            checkCode = sum1 << 24 & 0xff000000 | rand2.nextInt() & 0xffc000 | marker << 8 & 0x3f00 | sum2 & 0xff;
            if (checkCode == 0) {
                sendStatus(b_2.InitializeFailed, e.TamperDetected, "serror (13) ", info);
                return;
            }
        } catch (Exception ex) {
            sendStatus(b_2.InitializeFailed, e.TamperDetected, "serror (14) " + ex.getMessage(), info);
            return;
        }
        try {
            // Positions 1, 4, 9 and 13 are filler from rand; the rest carry bits 0-3, 4-7, 8-13,
            // 24-27 and 28-31 of the seed and check codes, interleaved, so bits 14-23 of neither
            // code reach the string.
            fetchLicense(new StringBuffer()
                    .append(toChar(checkCode & 0xf))
                    .append(toChar(rand.nextInt(62)))
                    .append(toChar((seedCode & 0xf000000) >>> 24))
                    .append(toChar((seedCode & 0xf0) >>> 4))
                    .append(toChar(rand.nextInt(62)))
                    .append(toChar((checkCode & 0xf000000) >>> 24))
                    .append(toChar((seedCode & 0x3f00) >>> 8))
                    .append(toChar((checkCode & 0xf0) >>> 4))
                    .append(toChar((seedCode & 0xf0000000) >>> 28))
                    .append(toChar(rand.nextInt(62)))
                    .append(toChar((checkCode & 0x3f00) >>> 8))
                    .append(toChar(seedCode & 0xf))
                    .append(toChar((checkCode & 0xf0000000) >>> 28))
                    .append(toChar(rand.nextInt(62)))
                    .toString());
        } catch (DrmException e) {
            // Here e is the caught exception, so its own error code and message are reported.
            sendStatus(b_2.InitializeFailed, e.errorCode, e.getMessage(), info);
            return;
        }
        session.initialize();
        sendStatus(b_2.Initialized, e.OK, null, info);
    }
}
