/*
 * Builds one outgoing request: a header of version, command, compression type, body length,
 * session id and nonce, followed by the encoded body. setEntity turns an entity into JSON bytes
 * and takes its encrypted flag; toBytes then encodes the body before building the header, because
 * the header carries the encoded length.
 */
package com.renlara.limoner.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.renlara.common.UrlUtil;
import com.renlara.limoner.Settings2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

public class Packet {
    short version = 1;

    short command;

    byte compressionType;

    String sessionId;

    byte[] nonce = new byte[23];

    boolean encrypted = true;

    int length;

    byte[] body;

    public Packet(short command) {
        // Defaults compressionType to 1, the only value encodeBody compresses for.
        this(command, (byte) 1);
    }

    public Packet(short command, byte compressionType) {
        this.command = command;
        this.compressionType = compressionType;
        // The credential is read once here; call refreshSession if it changes before toBytes. A
        // null credential makes getBytes in buildHeader throw, and toBytes then returns null.
        sessionId = Settings2.getInstance().getCredential();
        nonce = UrlUtil.randomString(23, true).getBytes();
    }

    private byte[] encodeBody(byte[] value) throws Exception {
        if (value != null) {
            switch (compressionType) {
                case 1:
                    value = com.renlara.common.codec.Compressor.compress(value);
                    break;
                default:
                    break;
            }
            if (encrypted) {
                value = com.renlara.common.codec.Encryptor.encrypt(value);
            }
            value = Base64.encode(value, Base64.NO_WRAP);
        }
        return value;
    }

    private byte[] buildHeader() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeShort(version);
            dos.writeShort(command);
            dos.writeByte(compressionType);
            dos.writeInt(length);
            // Fields are written with no separators or length prefixes: 9 bytes for the two
            // shorts, the byte and the int, then the raw session id and nonce bytes.
            dos.write(sessionId.getBytes());
            dos.write(nonce);
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    public void setEntity(BaseEntity value) {
        if (value != null) {
            try {
            	if (value.autoFill){
            		value.fillDeviceInfo();
            	}
                encrypted = value.encrypted;
                String json = com.renlara.common.json.JsonUtils.toJson(value);
                // An empty or failing JSON conversion leaves body as it was, null for a fresh
                // packet, and toBytes then sends the header alone with length 0.
                if (!TextUtils.isEmpty(json)) {
                	body = json.getBytes();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] toBytes() {

        byte[] buffer = null;
        try {
            byte[] binaryBody = encodeBody(body);
            // length must be set before buildHeader writes it; a 40-byte Base64 body puts 40 in
            // the header.
            length = binaryBody == null ? 0 : binaryBody.length;
            byte[] binaryHeader = buildHeader();
            int totalLength = binaryHeader == null ? 0 : binaryHeader.length;
            if (binaryBody != null) {
                totalLength += binaryBody.length;
            }
            ByteArrayBuffer bab = new ByteArrayBuffer(totalLength);
            bab.append(binaryHeader, 0, binaryHeader.length);
            if (binaryBody != null) {
                bab.append(binaryBody, 0, binaryBody.length);
            }
            buffer = bab.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    public void refreshSession() {
        sessionId = Settings2.getInstance().getCredential();
    }
}
