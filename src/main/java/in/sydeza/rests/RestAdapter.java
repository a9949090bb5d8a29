package in.sydeza.rests;

import com.google.gson.Gson;

import in.sydeza.models.BaseResponse;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the app's backend, whose base URL is the api.url setting.
 */
public class RestAdapter {

    public static ApiInterface createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }

    /**
     * The message of a reply that is not 2xx: Retrofit leaves its body null and keeps the JSON in
     * the error body.
     */
    public static String errorMessage(Response<?> response) {
        try {
            return new Gson().fromJson(response.errorBody().string(), BaseResponse.class).getMessage();
        } catch (IOException e) {
            return null;
        }
    }
}
