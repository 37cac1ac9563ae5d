/*
 * Each method builds a fresh Retrofit interface from the context. The Authorization header
 * therefore reflects the token stored at call time, and is simply missing when none is stored, as
 * for login or registration. The call is enqueued and the method returns at once; the anonymous
 * callback holds the listener until the request ends. Success callbacks either pass the parsed
 * body on or, where the body is not needed, take no argument.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.api.providers;

import android.content.Context;

import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiInterfaceFactory;
import at.valsavel.arbeiterkammer.zeitspeicher.api.UserApiInterface;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Auth;
import at.valsavel.arbeiterkammer.zeitspeicher.model.AuthToken;
import at.valsavel.arbeiterkammer.zeitspeicher.model.LogoutResponse;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Password;
import at.valsavel.arbeiterkammer.zeitspeicher.model.PushToken;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Register;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asynchronous wrapper for the account endpoints. Each request yields exactly one listener
 * callback: the body on success, otherwise the response for a non-2xx status or the throwable for
 * a network or conversion failure, the other argument being null. Nothing is stored here; the
 * callers store token and user.
 */
public class UserProvider {

    public interface LoginListener {
        void onLoginSuccess(AuthToken token);
        void onLoginFailed(Response response, Throwable throwable);
    }

    /**
     * auth becomes the request body; no token is needed, since without one the request just goes
     * out without an Authorization header.
     */
    public void login(Context context, Auth auth, LoginListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        userApiInterface.login(auth).enqueue(new Callback<AuthToken>() {
            @Override
            public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
                if (response.isSuccessful()) {
                    // body() is the AuthToken parsed by Gson. Once the caller stores it, every
                    // interface created afterwards sends it as the bearer token.
                    listener.onLoginSuccess(response.body());
                }
                else {
                    // Non-2xx statuses such as a rejected login land here, not in onFailure; the
                    // status and errorBody() let the caller tell them apart.
                    listener.onLoginFailed(response, null);
                }
            }

            @Override
            public void onFailure(Call<AuthToken> call, Throwable throwable) {
                // No usable HTTP response arrived, for example on a timeout, a lost connection, or
                // a body Gson could not convert.
                listener.onLoginFailed(null, throwable);
            }
        });
    }

    public interface ReadUserListener {
        void onUserReceived(User user);
        void onUserError(Response response, Throwable throwable);
    }

    public void loadUser(Context context, ReadUserListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // Identifies the account only through the attached bearer token, since the request carries
        // no other input.
        userApiInterface.userData().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    // Passes the User converted by Gson; fields absent from the JSON keep their
                    // Java defaults.
                    listener.onUserReceived(response.body());
                }
                else {
                    listener.onUserError(response, null);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                listener.onUserError(null, throwable);
            }
        });
    }

    public interface WriteUserListener {
        void onUserWritten(User user);
        void onUserWriteError(Response response, Throwable throwable);
    }

    public void save(Context context, User user, WriteUserListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // The user is sent as the request body, and the server's returned copy is what reaches the
        // listener.
        userApiInterface.update(user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    // This returned object can differ from the one sent, so it, rather than the
                    // argument, reflects what was saved.
                    listener.onUserWritten(response.body());
                }
                else {
                    listener.onUserWriteError(response, null);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                listener.onUserWriteError(null, throwable);
            }
        });
    }

    public interface LogoutListener {
        void onLogoutSuccess();
        void onLogoutFailed(Response response, Throwable throwable);
    }

    public void logout(Context context, LogoutListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // Only the status matters: the parsed LogoutResponse is ignored. This method also leaves
        // the stored token untouched.
        userApiInterface.logout().enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                if (response.isSuccessful()) {
                    // No body is passed on; whatever follows logout on the device is up to the
                    // listener.
                    listener.onLogoutSuccess();
                }
                else {
                    listener.onLogoutFailed(response, null);
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable throwable) {
                listener.onLogoutFailed(null, throwable);
            }
        });
    }

    public interface RegisterUserListener {
        void onUserRegistered();
        void onUserRegisterError(Response response, Throwable throwable);
    }

    public void registerUser(Context context, Register register, RegisterUserListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // The User returned on creation is discarded; the listener learns only that registration
        // succeeded.
        userApiInterface.register(register).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    listener.onUserRegistered();
                }
                else {
                    // Rejections such as invalid registration data arrive here with their
                    // response, not through onFailure.
                    listener.onUserRegisterError(response, null);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                listener.onUserRegisterError(null, throwable);
            }
        });
    }

    public interface ResetPasswordListener {
        void onPasswordReset();
        void onPasswordResetError(Response response, Throwable throwable);
    }

    /**
     * Only the user's email is sent.
     */
    public void resetPassword(Context context, User user, ResetPasswordListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // user must not be null: getEmail runs before the request is queued, so a null user throws
        // on the calling thread instead of reaching the listener.
        userApiInterface.resetPassword(user.getEmail()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // No body is read; a successful status is the whole result.
                    listener.onPasswordReset();
                }
                else {
                    listener.onPasswordResetError(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onPasswordResetError(null, throwable);
            }
        });
    }

    public interface ChangePasswordListener {
        void onPasswordChanged();
        void onPasswordChangeError(Response response, Throwable throwable);
    }

    public void changePassword(Context context, Password password, ChangePasswordListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // The Password object is the request body; because the result type is the raw
        // ResponseBody, an empty success body causes no conversion error.
        userApiInterface.changePassword(password).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    listener.onPasswordChanged();
                }
                else {
                    listener.onPasswordChangeError(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onPasswordChangeError(null, throwable);
            }
        });
    }

    public interface ReadTwelveHourDayNoticeListener {
        void onReadTwelveHourDayNoticeReceived();
        void onReadTwelveHourDayNoticeError(Response response, Throwable throwable);
    }

    public void setHasReadTwelveHourDayNotice(Context context, ReadTwelveHourDayNoticeListener listener) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // Sends no data of its own, only the request and whatever bearer token is stored.
        userApiInterface.setHasReadTwelveHourDayNotice().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Success carries no data; the listener is told only that the request
                    // succeeded.
                    listener.onReadTwelveHourDayNoticeReceived();
                }
                else {
                    listener.onReadTwelveHourDayNoticeError(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onReadTwelveHourDayNoticeError(null, throwable);
            }
        });
    }

    /**
     * Fire and forget: no caller waits for the outcome.
     */
    public void sendPushToken(Context context, PushToken pushToken) {

        UserApiInterface userApiInterface = ApiInterfaceFactory.createInterface(context, UserApiInterface.class);

        // Both outcomes are ignored, so a send that fails is neither reported nor retried.
        userApiInterface.sendPushToken(pushToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            }
        });
    }
}
