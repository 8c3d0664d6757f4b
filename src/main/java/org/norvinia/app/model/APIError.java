/*
 * Turns the error body of an unsuccessful Retrofit response into an APIError with the server's
 * message, using the converter of the shared default Retrofit instance.
 */
package org.norvinia.app.model;

import retrofit2.Converter;
import retrofit2.Response;

import java.io.IOException;
import java.lang.annotation.Annotation;

import org.norvinia.app.api.ApiClient;

/**
 * Used to parse the error of unsuccessful API response.
 *
 */
public class APIError {

    private String message;

    public static APIError parseError(Response<?> response) {
        Converter converter = ApiClient.getDefaultRetrofit().responseBodyConverter(APIError.class, new Annotation[0]);
        APIError error;
        try {
            error = (APIError) converter.convert(response.errorBody());
        } catch (IOException e) {
            // A body that fails to convert gives an APIError whose message is null.
            return new APIError();
        }
        return error;
    }

    public String getMessage() {
        return message;
    }
}
