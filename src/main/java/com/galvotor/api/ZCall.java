package com.galvotor.api;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A synchronous Retrofit call whose failures surface as GalvotorError: an HTTP error status keeps
 * its code and error body, a network failure has code 0.
 */
public class ZCall<T> {
    private final Call<T> mCall;

    public ZCall(Call<T> call) {
        mCall = call;
    }

    /**
     * Runs the call; throws GalvotorError unless the response is successful.
     */
    public Response<T> run() {
        Response<T> response;
        try {
            response = mCall.execute();
        } catch (IOException e) {
            throw new GalvotorError(0, e.toString(), e);
        }
        if (!response.isSuccessful()) {
            String errorBody = null;
            try {
                errorBody = response.errorBody() == null ? null : response.errorBody().string();
            } catch (IOException e) {
                errorBody = e.toString();
            }
            throw new GalvotorError(response.code(), errorBody, null);
        }
        return response;
    }

    public T body() {
        return run().body();
    }
}
