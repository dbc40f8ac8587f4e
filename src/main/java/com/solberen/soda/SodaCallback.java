package com.solberen.soda;

/**
 * Callbacks from the SDK to the hosting app.
 */
public interface SodaCallback {

    /**
     * Kinds of account errors reported through onSolberenAccountError.
     */
    public enum AccountError {
        /**
         * The hosting app receives these through onSolberenAccountError. Adding a value may leave
         * switch statements there without a matching case.
         */
        CANCELED,
        TOO_YOUNG,
        INVALID_AUTH_TOKEN,
        NO_AUTH_TOKEN,
        AUTH_TOKEN_NOT_VALIDATED
    }

    /**
     * Successful login callback.
     * @param playerId the playerId after login success.
     */
    void onSolberenLogin(String playerId);

    /**
     * Something has been unlocked by an action or reward.
     * @param rewardId technical ID of the unlocked element / reward item.
     * @param rewardType the type of the unlocked element.
     * @param value the concrete value of the unlocked element.
     */
    void onReward(String rewardId, String rewardType, String value);

    /**
     * Called when the login certificate expires.
     * @param certificate the encoded certificate string.
     * @param signature the signature for the certificate.
     */
    void onCertificateExpiry(String certificate, String signature);

    /**
     * Error callback.
     * @param error the type of error the user encountered.
     */
    void onSolberenAccountError(AccountError error);

    /**
     * Called when the visibility of the SDK UI changes.
     * @param isOpen true if the UI has been opened, false if it has been closed.
     */
    void onVisibilityChange(Boolean isOpen);
}
