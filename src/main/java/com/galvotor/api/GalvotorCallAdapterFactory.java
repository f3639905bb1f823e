/*
 * Lets service methods return ZCall: for a ZCall<T> return type it reports T as the type to parse
 * and wraps each Retrofit call in a ZCall. Other return types get null, so Retrofit tries its
 * other adapter factories.
 */
package com.galvotor.api;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class GalvotorCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<Object, ZCall<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        TypeToken<?> token = TypeToken.get(returnType);
        if (token.getRawType() != ZCall.class) {
            return null;
        }

        // A raw ZCall has no type argument to parse into, so the service method fails when it is
        // set up.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "ZCall must have generic type (e.g., ZCall<ResponseBody>)");
        }
        final Type responseType =
                ((ParameterizedType) returnType).getActualTypeArguments()[0];

        return new CallAdapter<Object, ZCall<?>>() {
            @Override public Type responseType() {
                return responseType;
            }

            @Override public ZCall<Object> adapt(Call<Object> call) {
                return new ZCall<>(call);
            }
        };
    }
}
