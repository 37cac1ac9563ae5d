/*
 * Retrofit declaration of account endpoints: login, signup, profile read and update, password
 * change and reset, logout, push-token registration, a default-category setter and a
 * security-gateway login.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api;

import at.valsavel.arbeiterkammer.zeitspeicher.model.Auth;
import at.valsavel.arbeiterkammer.zeitspeicher.model.AuthToken;
import at.valsavel.arbeiterkammer.zeitspeicher.model.LogoutResponse;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Password;
import at.valsavel.arbeiterkammer.zeitspeicher.model.PushToken;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Register;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApiInterface {

    @POST("auth/login")
    Call<AuthToken> login(@Body Auth auth);

    @POST("auth/changepassword")
    Call<ResponseBody> changePassword(@Body Password password);

    @FormUrlEncoded
    @POST("auth/reset/email")
    Call<ResponseBody> resetPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("categories/setdefaultcategory")
    Call<ResponseBody> defaultCategory(@Field("category_id") Integer category_id);


    @POST("auth/signup")
    Call<User> register(@Body Register registerData);

    /**
     * GET and POST share the same auth/ path; the HTTP method alone chooses between reading and
     * updating the user.
     */
    @GET("auth/")
    Call<User> userData();

    @POST("auth/")
    Call<User> update(@Body User userData);

    @POST("auth/logout")
    Call<LogoutResponse> logout();

    @POST("auth/set_push_token")
    Call<ResponseBody> sendPushToken(@Body PushToken pushToken);

    @POST("auth/check_has_read_twelve_hour_day_notice")
    Call<ResponseBody> setHasReadTwelveHourDayNotice();

    @FormUrlEncoded
    @POST(ApiConstants.API_VALSAVEL_SECGW_URL)
    Call<ResponseBody> loginSecurityGateway(@Field("username") String username, @Field("password") String password);
}
