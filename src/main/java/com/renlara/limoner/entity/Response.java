/*
 * Turns a server reply into a command, result code and decoded body text. parseStream reads a
 * short command, byte compression type, int result code, int length and a 21-byte block, then
 * decodes all remaining text; parseHeaderlessStream reads no header and takes the command from the
 * request Packet. An IOException yields DATA_PARSE_ERROR and any other exception UNKNOWN, so each
 * factory returns a Response object.
 */
package com.renlara.limoner.entity;

import android.util.Base64;

import com.renlara.limoner.request.ResultCode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Response {
    private short command;

    private byte compressionType;

    private ResultCode result;

    private byte[] header = new byte[21];

    private boolean encrypted = true;

    private int length;

    private String body;

    public static Response withResult(ResultCode value) {
    	Response response = new Response();
        response.result = value;
        return response;
    }
    
    public static Response fromPacket(Packet p){
    	Response response = new Response();
    	response.command = p.command;
    	// No body is set, so getBody returns null for this reply.
    	response.result = ResultCode.UNKNOWN;
    	return response;
    }

    public static Response parseStream(DataInputStream inputStream) {
    	Response response = new Response();
        try {
            response.command = inputStream.readShort();
            response.compressionType = inputStream.readByte();
            response.result = ResultCode.fromCode(inputStream.readInt());
            // length is stored but does not bound the read; the body is whatever remains until end
            // of stream.
            response.length = inputStream.readInt();
            inputStream.readFully(response.header);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream), 512);
            // readAll adds '\n' after each line, including the last, so a one-line body of n
            // characters reaches decodeBody as n + 1 bytes.
            response.body = response.decodeBody(readAll(br).getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            response.result = ResultCode.DATA_PARSE_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            response.result = ResultCode.UNKNOWN;
        }
        return response;
    }
    
    public static Response parseHeaderlessStream(DataInputStream inputStream, Packet packet){
    	Response response = new Response();
        try {
            // Compression type 0 skips decompression, but encrypted stays true, so the body is
            // still decrypted.
            response.compressionType = 0;
            response.command = packet.command;
            response.result = ResultCode.UNKNOWN;
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream), 512);
            response.body = response.decodeBody(readAll(br).getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            response.result = ResultCode.DATA_PARSE_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            response.result = ResultCode.UNKNOWN;
        }
        return response;
    }
    
    public static String readAll(final BufferedReader reader) throws IOException {
        final StringBuilder result = new StringBuilder();
        while(true) {
            final String line = reader.readLine();
            if(line == null) {
                break;
            }
            result.append(line).append('\n');
        }
        return result.toString();
    }

    private String decodeBody(byte[] value) throws Exception {
        byte[] newValue = value;
        // An empty body skips every step and gives an empty string; otherwise the steps undo
        // Packet.encodeBody in reverse: Base64, then decryption, then decompression when the type
        // is 1.
        if (newValue.length > 0) {
            newValue = Base64.decode(newValue, Base64.NO_WRAP);
            if (encrypted) {
                newValue = com.renlara.common.codec.Encryptor.decrypt(newValue);
            }
            switch (compressionType) {
                case 1:
                    newValue = com.renlara.common.codec.Compressor.decompress(newValue);
                    break;
                default:
                    break;
            }
        }
        return new String(newValue);
    }

    public String getBody() {
        return body;
    }

    public ResultCode getResult() {
        return result;
    }
}
