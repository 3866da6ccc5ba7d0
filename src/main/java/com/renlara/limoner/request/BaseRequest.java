/*
 * Base for background requests: a subclass supplies the packet, doInBackground posts it to the
 * fixed endpoint through HttpClient and parses the JSON body into Result, and onPostExecute
 * reports success or failure to the callback. When the session is rejected, retry clears the
 * stored credential and fetchKey runs a key exchange, whose reply handleKeyResponse applies to
 * Settings2 before possibly retrying again. request and response are shared by these helpers:
 * buildRequest must run before any key fetch, and a key reply overwrites response until the
 * original request is resent.
 */
package com.renlara.limoner.request;

import android.text.TextUtils;

import com.renlara.common.async.task.AsyncTask;
import com.renlara.common.json.JsonUtils;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.Settings2;
import com.renlara.limoner.entity.Packet;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.entity.SecureRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseRequest<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    /**
     * May stay null; onPostExecute then skips notification.
     */
    LoadCallback<Result> callback;
    /**
     * Built once per doInBackground call; after a key exchange refreshSession is called on this
     * same packet before it is resent.
     */
    Packet request;
    /**
     * Holds the latest reply, to either the request or a key fetch; onPostExecute reads its code.
     */
    Response response;

    /**
     * Shared by session retries, UNKNOWN retries and key-exchange retries and never reset here, so
     * the cap of 3 covers the object's lifetime.
     */
    private int retryCount = 0;
    /**
     * Static, so it spans all requests; while it is true, retry keeps the credential instead of
     * resetting it.
     */
    static boolean fetchingKey = false;

    /**
     * Does nothing after the third retry. Otherwise fetchKey runs synchronously and may call retry
     * again through handleKeyResponse; the shared counter bounds that recursion.
     */
    private void retry() {
        if (retryCount < 3) {
            retryCount++;
            if (!fetchingKey) {
                Settings2.getInstance().resetCredential();
            }
            fetchKey();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        Result result = null;
        this.request = buildRequest();
        try {
            // Example: three INVALID_SESSION_ID replies raise retryCount to 3, and the fourth send
            // breaks at the cap, so the request goes out at most four times. Any code other than
            // the two retried ones ends the loop at once.
            do {
                response = HttpClient.sendRequest(
                        new URL("http://appapi.example/App/"), request);
                // The cap is checked before the code, so the reply to the last allowed send is
                // kept whatever it says.
                if (retryCount >= 3) {
                    break;
                }
                if (response.getResult() == ResultCode.INVALID_SESSION_ID)
                    retry();
                else if (response.getResult() == ResultCode.UNKNOWN)
                    retryCount++;
                else
                    break;
            } while (true);
            // A null or empty body leaves result null; parse errors are caught below and also give
            // null.
            if (!TextUtils.isEmpty(response.getBody()))
                result = JsonUtils.fromJson(response.getBody(), getResultType());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    abstract Packet buildRequest();

    public void setCallback(LoadCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * On success stores the session id and refreshes the pending request; on a rejected public key
     * stores the server's key and retries; on a rejected or weak secret key regenerates it and
     * retries. Other codes are ignored. The body comes from the response field, which fetchKey has
     * just set to this same reply.
     */
    protected void handleKeyResponse(Response response) {
        try {
            if (response.getResult() == ResultCode.SUCCESS) {
                SecureRequest secureRequest = JsonUtils.fromJson(this.response.getBody(),
                        SecureRequest.class);
                Settings2.getInstance().setCredential(secureRequest.getSessionId());
                this.request.refreshSession();
            } else if (response.getResult() == ResultCode.INVALID_PUBLIC_KEY) {
                SecureRequest secureRequest = JsonUtils.fromJson(this.response.getBody(),
                        SecureRequest.class);
                Settings2.getInstance().setModulus(secureRequest.getPublicKey());
                retry();
            } else if (response.getResult() == ResultCode.INVALID_SECRET_KEY ||
                    response.getResult() == ResultCode.WEAK_SECRET_KEY) {
                Settings2.getInstance().regenerateKey();
                retry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The branch depends only on the last reply's code, not on whether parsing produced a result.
     */
    @Override
    protected void onPostExecute(Result result) {
        if (callback != null) {
            if (response.getResult() == ResultCode.SUCCESS)
                callback.onSuccess(response, result);
            else
                callback.onFailure(response, result);
        }

        super.onPostExecute(result);
    }

    /**
     * Returns the third type argument of the direct superclass, e.g. Category for
     * CategoryListRequest. If the direct superclass is not parameterized it throws, so such
     * subclasses must override this.
     */
    protected Type getResultType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superType;
        return parameterized.getActualTypeArguments()[2];
    }

    /**
     * Action 1001 packet carrying a SecureRequest filled by fillKeys.
     */
    protected Packet buildKeyRequest() {
        Packet keyRequest = new Packet((short) 1001, (byte) 0);
        SecureRequest requestEntity = new SecureRequest();
        requestEntity.fillKeys();
        keyRequest.setEntity(requestEntity);
        return keyRequest;
    }

    /**
     * Synchronized on this object only; other requests see a fetch in progress through the static
     * fetchingKey flag.
     */
    protected synchronized void fetchKey() {
        // A key exchange runs only when the stored credential equals this literal; any other
        // credential is kept and only the pending request's session is refreshed.
        if ("00000000000000000000000000000000".equals(Settings2.getInstance().getCredential())) {
            fetchingKey = true;

            try {
                // Overwrites response with the key reply; the caller's loop then resends the
                // original request.
                Packet keyPacket = buildKeyRequest();
                response = HttpClient.sendRequest(new URL("http://appapi.example/App/"),
                        keyPacket);
                handleKeyResponse(response);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            fetchingKey = false;
        } else {
            this.request.refreshSession();
        }
    }
}
