/*
 * Declares the callbacks that a biometric authentication flow reports to. They cover an SDK or
 * device that cannot support it, a missing permission, an internal error, and the outcome of an
 * attempt, with error and help codes.
 */
package jp.com.lorrovia.jrfbilling.common.biometricUtils;

public interface BiometricCallback {

    void onSdkVersionNotSupported();

    void onBiometricAuthenticationNotSupported();

    void onBiometricAuthenticationNotAvailable();

    void onBiometricAuthenticationPermissionNotGranted();

    void onBiometricAuthenticationInternalError(String error);

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onAuthenticationSuccessful();

    void onAuthenticationError(int errorCode, CharSequence errString);

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

}
