/*
 * Turns HTTP error responses into typed exceptions inside an OkHttp interceptor chain. The request
 * first goes on down the chain. The response's status code then picks one exception class from
 * RestNetworkExceptions, built with the response body text. Any other code of 400 or above becomes
 * a generic RestNetworkException that also carries the code. Responses with codes under 400 are
 * returned unchanged.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.BadGateway;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.BadRequest;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.Conflict;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.Forbidden;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.InternalServerError;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.MethodNotAllowed;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.NotFound;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.RestNetworkException;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.ServiceUnavailable;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.TimeoutException;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.TooManyRequestsException;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.Unauthorized;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RestErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // Each error branch reads body().string(), which consumes the response body. The body text
        // therefore survives only inside the thrown exception, and the response object itself is
        // never returned for these codes.
        switch (response.code()) {
            case 400:
                throw new BadRequest(response.body().string());
            case 401:
                throw new Unauthorized(response.body().string());
            case 403:
                throw new Forbidden(response.body().string());
            case 404:
                throw new NotFound(response.body().string());
            case 405:
                throw new MethodNotAllowed(response.body().string());
            case 408:
                throw new TimeoutException(response.body().string());
            case 409:
                throw new Conflict(response.body().string());
            case 429:
                throw new TooManyRequestsException(response.body().string());
            case 500:
                throw new InternalServerError(response.body().string());
            case 502:
                throw new BadGateway(response.body().string());
            case 503:
                throw new ServiceUnavailable(response.body().string());
            default:
                // Codes of 400 and above that are not listed above end up here. For example, 410
                // becomes a RestNetworkException with code 410, the body text and the message
                // "Response error", while 302 falls through and is returned.
                if (response.code() >= 400) {
                    // Generic exception from response error
                    throw new RestNetworkException(response.code(), response.body().string(), "Response error");
                }
        }

        return response;
    }
}
