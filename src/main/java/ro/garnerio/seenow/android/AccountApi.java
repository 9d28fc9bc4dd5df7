package ro.garnerio.seenow.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.screens.RootActivity;

/**
 * Encapsulates several operations concerning the user account.
 */
public class AccountApi {

    private static final String TAG = AccountApi.class.getSimpleName();

    private final RootActivity activity;

    /**
     * Null is rejected here so every method can use activity directly.
     */
    public AccountApi(RootActivity activity) {
        if (activity == null) {
            throw new NullPointerException("AccountApi activity must not be null");
        }
        this.activity = activity;
    }

    /**
     * Goes to home screen and fetches Pin status
     */
    final void reloadScreens() {
        activity.goHome();
        activity.fetchPinStatus();
    }

    /**
     * Disables Pin. Also cleans Pin value from AppGlobal.
     * 
     * @param pin the current Pin entered by the user
     */
    public void confirmPin(String pin) {

        // A null stored pin means the pin is disabled. confirmPin and setPin both stop here.
        if (AppGlobal.getPin() == null) {
            activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.PIN_IS_DISABLE.getText(), 99);
            return;
        }

        if (!pin.equals(AppGlobal.getPin())) {
            activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.WRONG_PIN.getText(), 99);
        } 
        else {
        	
            // The pin is checked locally before the server is asked. A missing or false "status"
            // gives an error title, though the server's message is still shown.
            JSONObject disablePinJson = HttpHelper.fetchJsonObjectDefault(AppGlobal.disablePinUrl);

            String title = LocalizedString.ERROR.getText();            
            if (disablePinJson.optBoolean("status")) {
                title = LocalizedString.PIN_OFF.getText();
                // The stored pin is cleared only when the server reports success.
                AppGlobal.setPin((String)null);
                activity.setPinEnabled(false);
            }

            activity.showMessage(title,
                    disablePinJson.optString("message"), 99);
        }
    }

    /**
     * Enables the pin, which generates a new Pin number; disabling only shows
     * an error message.
     * 
     * @param enable whether the Pin should be enabled
     */
    public void applyPinState(boolean enable) {

        // Turning the pin off from here only shows an error and never calls the server.
        if (!enable) {
            activity.showMessage(LocalizedString.ERROR.getText(), 
                       LocalizedString.UNAVAILABLE_TO_MINORS.getText(), 99);
            return;
        }
        JSONObject setPinJson = HttpHelper.fetchJsonObjectDefault(AppGlobal.setPinUrl);
        // The pin is stored before status is checked. A missing or JSON-null "pin" clears it,
        // which disables later pin checks.
        AppGlobal.setPin(setPinJson.isNull("pin") ? null : setPinJson.optString("pin"));
        String title = LocalizedString.ERROR.getText();
        if (setPinJson.optBoolean("status")) {
            title = LocalizedString.GENERATE_PIN.getText();
            activity.setPinEnabled(true);
        }

        activity.showMessage(title, setPinJson.optString("message"), 99);
        
        // The current fragment is refreshed so it shows the new pin state.
        activity.getCurrentFragment().refresh();
    }

    /**
     * Submits a login request to the carrier login service. On success saves
     * the preferences and reloads the screens, otherwise shows a login error.
     */
    public boolean submitVerification() {
        // Carrier login sends no credentials. On success, both remember-me and Facebook remember
        // are turned off.
        JSONObject jSONObject = HttpHelper.fetchJsonObjectDefault(AppGlobal.carrierLoginUrl);
        AppLog.logInfo(TAG, "loginVf json=" + jSONObject);
        if (jSONObject.optBoolean("success")) {
            AppGlobal.setLoggedIn(true);
            AppGlobal.setRememberMe(false);
            AppGlobal.setRememberFacebook(false);
            AppGlobal.writePreferences(activity);
            AppGlobal.trackEvent(activity, "Login", "submit VF", "succeeded", 0, "",true);

            // Screens reload only after the preferences are written.
            reloadScreens();

            return true;
        } else {
            AppGlobal.setLoggedIn(false);
            AppGlobal.trackEvent(activity, "Login", "submit VF", "failed", 0, "");
            // The generic failure text is used only when the response has no "message" key.
            String message = jSONObject.optString("message", LocalizedString.SERVER_COMMUNICATION_FAIL.getText());
            activity.showMessage(LocalizedString.LOGIN_FAILED.getText(), message, 99);
        }
        return false;
    }

    /**
     * Sets the new Pin.
     * 
     * @param oldPin the current Pin
     * @param newPin the new Pin
     * @param newPinRepeated the new Pin, entered again
     * @return true if the change was requested from the server
     */
    public boolean setPin(String oldPin, String newPin, String newPinRepeated) {
        if (AppGlobal.getPin() == null) {
            activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.PIN_IS_DISABLE.getText(), 99);
            return false;
        }

        if (!oldPin.equals(AppGlobal.getPin())) {
            activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.WRONG_PIN.getText(), 99);
        } 
        else {
            if (!newPin.equals(newPinRepeated)) {
                activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.NOT_SAME_PINS.getText(), 99);
            } 
            else {
                // Returns true whenever this request is sent, whatever status the server reports.
                // The stored pin changes only on success.
                JSONObject disablePinJson = HttpHelper
                        .fetchJsonObjectDefault(AppGlobal.changePinUrl + "?pin=" + newPin);

                String title = LocalizedString.ERROR.getText();
                if (disablePinJson.optBoolean("status")) {
                    title = LocalizedString.CHANGE_PIN.getText();
                    AppGlobal.setPin(newPin);
                }

                activity.showMessage(title,
                        disablePinJson.optString("message"), 99);

                return true;
            }
        }

        return false;
    }

    /**
     * Changes password according to inputs. After a successful change goes to
     * the home screen and shows the server's message.
     * 
     * @param oldPassword the current password
     * @param newPassword the new password
     * @param newPasswordRepeated the new password, entered again
     * @param changePassUrl the service url
     * @return true if the change was requested from the server
     */
    public boolean changePassword(String oldPassword, String newPassword, String newPasswordRepeated, String changePassUrl) {
        AppLog.logInfo(TAG, "changePassword");
        // Empty or mismatched new passwords return false with no message. The old password is not
        // checked locally.
        if (newPassword.length() != 0 && newPasswordRepeated.length() != 0) {
            if (newPassword.equals(newPasswordRepeated)) {
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("oldpassword", oldPassword));
                parameters.add(new BasicNameValuePair("newpassword", newPassword));
                JSONObject changePassJson = HttpHelper
                        .fetchJsonObject(changePassUrl, parameters);
                if (changePassJson.optBoolean("success")) {
                    String message = changePassJson.optString("message", 
                                      LocalizedString.CHANGE_PASS_SUCCESS.getText());
                    AppGlobal.trackEvent(activity.getApplicationContext(), "ChangePassword", "submit", "succeeded", 0, "");
                    
                    activity.goHome();
                    activity.showMessage(LocalizedString.CHANGE_PASSWORD.getText(), message, 97);
                } else {
                    String message = changePassJson.optString("message", 
                                          LocalizedString.CHANGE_PASS_FAIL.getText());
                    AppGlobal.trackEvent(activity.getApplicationContext(), "ChangePassword", "submit", "failed", 0, "");
                    activity.showMessage(LocalizedString.ERROR.getText(), message, 97);
                }
                // true means the request was sent. The result itself was already shown to the
                // user.
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a user. On success the credentials are remembered and the user
     * is logged in automatically.
     * 
     * @param email the user's e-mail
     * @param password the password
     * @param password2 the password, entered again
     * @param agree whether the terms were accepted
     * @return true if the registration succeeded
     */
    public boolean register(String email, String password, String password2, boolean agree) {

        // register service
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("email", email));
        parameters.add(new BasicNameValuePair("password", password));
        parameters.add(new BasicNameValuePair("password2", password2));
        // The terms flag is sent as "1" or "0". The MAC lookup falls back to the text "NULL".
        parameters.add(new BasicNameValuePair("terms_agree", agree ? "1" : "0"));
        parameters.add(new BasicNameValuePair("mac", HttpHelper.getMacAddress(activity, "NULL")));
        JSONObject registerJson = HttpHelper.fetchJsonObject(AppGlobal.userRegisterUrl,
                parameters);
        String responseMessage = registerJson.optString("message");
        if (registerJson.optBoolean("success")) {
            AppGlobal.trackEvent(activity.getApplicationContext(), "Register", "submit", "succeeded", 0, "");
            // Credentials are remembered and written to preferences before autoLogin runs.
            AppGlobal.setRememberMe(true);
            AppGlobal.setEmail(email);
            AppGlobal.setPassword(password);
            AppGlobal.setRememberFacebook(false);
            AppGlobal.writePreferences(activity);
            AppGlobal.autoLogin(activity);
            
            activity.showMessage(LocalizedString.REGISTER.getText(),
                    responseMessage, 97);
            return true;
        } else {
            AppGlobal.setLoggedIn(false);
            AppGlobal.trackEvent(activity.getApplicationContext(), "Register", "submit", "failed", 0, "");
            // optString gives "" for a missing key, so an empty message is replaced by the generic
            // failure text.
            String errorMsg = (responseMessage == null || responseMessage.length() == 0) 
                    ? LocalizedString.SERVER_COMMUNICATION_FAIL.getText()
                    : responseMessage;
            activity.showMessage(LocalizedString.ERROR.getText(), errorMsg, 99);
        }
        return false;
    }

    /**
     * Performs a login action with given parameters. If login fails, shows the
     * appropriate message.
     * 
     * @param email the user's e-mail
     * @param password the password
     * @param remember whether the login should be remembered
     * @return true if the login succeeded
     */
    public boolean login(String email, String password, boolean remember) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("email", email));
        parameters.add(new BasicNameValuePair("password", password));
        parameters.add(new BasicNameValuePair("remember", remember ? "1" : "0"));
        String pnid = AppGlobal.getPushId();
        // The current push id is sent along with the credentials.
        parameters.add(new BasicNameValuePair("pnid", pnid));

        JSONObject jSONObject = HttpHelper.fetchJsonObject(AppGlobal.userLoginUrl, parameters);
        if (jSONObject.optBoolean("success")) {
            AppGlobal.setLoggedIn(true);
            AppGlobal.setRememberMe(remember);
            AppGlobal.setRememberFacebook(false);
            AppGlobal.trackEvent(activity.getApplicationContext(), "Login", "submit", "succeeded", 0, "",true);

            // The password is stored only when remember is set. The email is not stored here.
            if (remember) {
                AppGlobal.setPassword(password);
            }

            AppGlobal.writePreferences(activity);
            reloadScreens();
            return true;
        } else {
            AppGlobal.setLoggedIn(false);
            AppGlobal.trackEvent(activity, "Login", "submit", "failed", 0, "");
            // unable to login
            String message = jSONObject.optString("message", LocalizedString.SERVER_COMMUNICATION_FAIL.getText());
                        
            activity.showMessage(LocalizedString.LOGIN_FAILED.getText(), message, 99);
        }

        return false;
    }
    
    /**
     * Runs LogoutTask on the given URL with the application context.
     */
    public void startAsyncRequest(String url){
        Context context = this.activity.getApplicationContext();
        LogoutTask getCatalogTask = new LogoutTask(this, url, context);
        getCatalogTask.execute(new Void[0]);
    }

    /**
     * Requests a password recovery and shows the server's message.
     * 
     * @param email the user's e-mail
     * @return true if the recovery request succeeded
     */
    public boolean recoverPassword(String email) {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("email", email));

        JSONObject registerJson = HttpHelper.fetchJsonObject(AppGlobal.userRecoveryUrl,
                parameters);
        if (registerJson.optBoolean("success")) {
            String message = registerJson.optString("message");

            AppGlobal.trackEvent(activity.getApplicationContext(), "Recover", "submit", "succeeded", 0, "");
            activity.showMessage(LocalizedString.PASSWORD_RECOVERY.getText(), message, 97);
            return true;
        } else {
            // A failed recovery also marks the user as logged out.
            AppGlobal.setLoggedIn(false);
            String message = registerJson.optString("message");
            AppGlobal.trackEvent(activity.getApplicationContext(), "Recover", "submit", "failed", 0, "");
            
            activity.showMessage(LocalizedString.ERROR.getText(), message, 99);
        }
        return false;
    }
}
