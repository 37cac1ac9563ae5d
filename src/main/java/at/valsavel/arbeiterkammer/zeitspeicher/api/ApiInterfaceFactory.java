package at.valsavel.arbeiterkammer.zeitspeicher.api;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.helper.GsonUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.AuthToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit interfaces for the API. The token stored when the interface is made goes with
 * every request as "Authorization: Bearer <token>". The system property zeitspeicher.api.root
 * (e.g. "http://127.0.0.1:8080/") points the app at another server root.
 */
public class ApiInterfaceFactory {

    public static <T> T createInterface(Context context, Class<T> apiInterface) {
        String root = System.getProperty("zeitspeicher.api.root");
        String baseUrl = root != null ? root + "api/v1/" : ApiConstants.API_BASEURL;

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        final AuthToken token = UserUtil.getToken(context);
        if (token != null && token.getToken() != null) {
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token.getToken())
                            .build());
                }
            });
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.getInstance()))
                .build()
                .create(apiInterface);
    }
}
