/*
 * Receives the outcome of a load as success or failure, each with its response and result.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.Response;

public interface LoadCallback<Result> {
	public void onSuccess(Response response, Result result);

	public void onFailure(Response response, Result result);
}
