/*
 * Session-setup entity mapped by JsonUtils; the three strings travel under snake_case keys next to
 * BaseEntity's device fields.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;
import com.renlara.limoner.Settings2;

/**
 * Opens a session: sent with the modulus the key was encrypted with and the RSA-encrypted session
 * key; the reply carries the session id, or the server's own modulus.
 */
public class SecureRequest extends BaseEntity {

    @JsonField(name = "session_id")
    public String sessionId;

    @JsonField(name = "public_key")
    public String publicKey;

    @JsonField(name = "secret_key")
    public String secretKey;

    public String getSessionId() {
        return sessionId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Overwrites both keys from the Settings2 singleton and leaves sessionId as it was; call it
     * before serializing so that the keys are sent.
     */
    public void fillKeys() {
        publicKey = Settings2.getInstance().getModulus();
        secretKey = Settings2.getInstance().getSessionKey();
    }
}
