/*
 * Fingerprint check behind a builder: BiometricBuilder collects the context and the dialog texts,
 * build copies them into a manager, and authenticate runs the precondition checks before it opens
 * the dialog and calls FingerprintManagerCompat. The manager holds at most one CancellationSignal
 * and one dialog as its shared state. cancelAuthentication clears both, and authenticate calls it
 * first, so a repeated call replaces the earlier check instead of running two side by side. Each
 * platform callback drops its report once its own signal has been cancelled.
 */
package jp.com.lorrovia.jrfbilling.common.biometricUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint check through the platform's fingerprint API. While it runs, a dialog shows the
 * title, subtitle and description with the negative button, which cancels the check. Every
 * outcome goes to the BiometricCallback passed to authenticate.
 */
public class BiometricManager {

    /**
     * Used for the permission check, for the fingerprint manager and as the owner of the dialog.
     */
    private Context context;
    /**
     * Dialog texts copied from the builder; any of them may be null when its setter was never
     * called.
     */
    private String title;
    private String subtitle;
    private String description;
    private String negativeButtonText;

    /**
     * Signal of the check in progress, or null when none runs; each check gets a fresh one.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Dialog of the current check; null once cancelAuthentication has run.
     */
    private AlertDialog authenticationDialog;

    /**
     * Values are copied once, so later setter calls on the builder do not reach a manager that was
     * already built.
     */
    private BiometricManager(BiometricBuilder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.description = builder.description;
        this.negativeButtonText = builder.negativeButtonText;
    }

    /**
     * Checks the SDK level, the permission, the sensor and the enrolled fingerprints in that
     * order, reporting the first that fails; otherwise shows the dialog and starts listening.
     */
    public void authenticate(final BiometricCallback biometricCallback) {
        // Fingerprint APIs start at API 23 (M), so older devices are reported before any other
        // check runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            biometricCallback.onSdkVersionNotSupported();
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            biometricCallback.onBiometricAuthenticationPermissionNotGranted();
            return;
        }
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        if (!fingerprintManager.isHardwareDetected()) {
            biometricCallback.onBiometricAuthenticationNotSupported();
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            biometricCallback.onBiometricAuthenticationNotAvailable();
            return;
        }

        // Ends any earlier check and closes its dialog, so only one signal and one dialog are
        // live.
        cancelAuthentication();
        // The callbacks test this local final copy and not the field, which a later authenticate
        // or cancel may clear or replace before a queued event arrives.
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        // The dialog is shown before listening starts, so a help or error message that comes at
        // once already has a dialog to appear in.
        showDialog(biometricCallback);
        try {
            fingerprintManager.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    // Success ends the check: the signal is cancelled and the dialog closed before
                    // the caller hears of it, so the caller may start a new check from inside the
                    // callback.
                    if (signal.isCanceled()) return;
                    cancelAuthentication();
                    biometricCallback.onAuthenticationSuccessful();
                }

                @Override
                public void onAuthenticationFailed() {
                    if (signal.isCanceled()) return;
                    // A rejected finger does not end the check; listening goes on and the dialog
                    // stays open.
                    biometricCallback.onAuthenticationFailed();
                }

                // The check has ended; the dialog stays with the message until the negative
                // button closes it.
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (signal.isCanceled()) return;
                    setDialogMessage(errString);
                    biometricCallback.onAuthenticationError(errMsgId, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    if (signal.isCanceled()) return;
                    // Help text replaces the dialog message while the check keeps running.
                    setDialogMessage(helpString);
                    biometricCallback.onAuthenticationHelp(helpMsgId, helpString);
                }
            }, null);
        } catch (RuntimeException e) {
            // If the platform call throws, the dialog just shown is closed and the signal
            // cancelled before the caller gets the exception's message, which may be null.
            cancelAuthentication();
            biometricCallback.onBiometricAuthenticationInternalError(e.getMessage());
        }
    }

    /**
     * Stops listening and closes the dialog. Reports nothing, so it may be called from inside
     * onAuthenticationCancelled.
     */
    public void cancelAuthentication() {
        // A signal is cancelled at most once; after this a callback still holding it reads it as
        // cancelled and returns without reporting.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
        if (authenticationDialog != null && authenticationDialog.isShowing()) {
            authenticationDialog.dismiss();
        }
        authenticationDialog = null;
    }

    private void showDialog(final BiometricCallback biometricCallback) {
        authenticationDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(getDialogMessage())
                .setCancelable(false)
                .setNegativeButton(negativeButtonText, (dialog, which) -> {
                    // Cancelling first means the caller gets no further callbacks from this check
                    // after onAuthenticationCancelled.
                    cancelAuthentication();
                    biometricCallback.onAuthenticationCancelled();
                })
                .create();
        authenticationDialog.show();
    }

    /**
     * With subtitle "Log in" and description "Touch the sensor", the message is the two lines "Log
     * in" and "Touch the sensor"; a null or empty subtitle leaves the description alone.
     */
    private String getDialogMessage() {
        if (TextUtils.isEmpty(subtitle)) {
            return description;
        }
        return subtitle + "\n" + description;
    }

    /**
     * Does nothing once the dialog has been closed and cleared.
     */
    private void setDialogMessage(CharSequence message) {
        if (authenticationDialog != null) {
            authenticationDialog.setMessage(message);
        }
    }

    /**
     * Each setter returns the builder for chaining; texts that are never set stay null.
     */
    public static class BiometricBuilder {

        private Context context;
        private String title;
        private String subtitle;
        private String description;
        private String negativeButtonText;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BiometricBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * May be called more than once; each call makes a separate manager with its own signal and
         * dialog.
         */
        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}
