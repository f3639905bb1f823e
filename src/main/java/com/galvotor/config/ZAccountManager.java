package com.galvotor.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import com.galvotor.db.TokenHandler;
import com.galvotor.util.Log;

import java.io.IOException;

/**
 * Manages the single local account of this app's account type through AccountManager, holding
 * email, password, auth token and user data.
 */
public class ZAccountManager implements TokenHandler {
    public static final String ANONYMOUS = "anonymous";
    public static final long ANONYMOUS_USER_ID = -1L;

    private AccountManager mAccountManager;
    private String mAccountType;
    private String mAuthTokenType;
    private Context mContext;

    public ZAccountManager(Context context) {
        mContext = context;
        mAccountManager = AccountManager.get(mContext);
        mAccountType = "com.galvotor.gpras";
        mAuthTokenType = "com.galvotor.gpras";
    }

    /**
     * Replaces the {@link AccountManager} used by this {@link TokenHandler} implementation to manage the local
     * account.
     */
    public void setAccountManager(AccountManager accountManager) {
        mAccountManager = accountManager;
    }

    /**
     * Create a new local Galvotor account with the provided email and password if none exists. If a local account
     * already exists, attempt to update it to use the provided email/password combination.
     *
     * @param email The email associated with the account
     * @param password The password associated with the account
     * @param token The authorization token associated with the account
     * @return true on success, false otherwise
     */
    public boolean createOrUpdateAccount(String email, String password, String token) {
        // if we're trying to make an account and the current one is anonymous, remove the anonymous account and
        // continue creating as normal
        if(isAnonymousUser()) {
            removeAccount();
        }

        Account account = new Account(email, mAccountType);
        Account[] accounts = mAccountManager.getAccountsByType(mAccountType);

        // With zero accounts one is added. With exactly one, named by email, its password is set.
        // One account under a different email, or two or more accounts, fail without changes.
        if(accounts.length == 0) {
            // account does not exist
            mAccountManager.addAccountExplicitly(account, password, null);
        } else if(accounts.length == 1 && accounts[0].equals(account)) {
            // account needs the password updated from the initial argument
            mAccountManager.setPassword(account, password);
        } else {
            // more than one account, or one under a different email
            return false;
        }

        // put the active account token into the account manager
        mAccountManager.setAuthToken(account, mAuthTokenType, token);

        return true;
    }

    /**
     * Throws AccountNotFoundException when no account of this type exists. The setters and the
     * token refresh rely on this.
     */
    public Account getAccountWithError() {
        Account a = getAccount();

        if (a == null) {
            throw new AccountNotFoundException();
        }

        return a;
    }

    public Account getAccount() {
        Account[] accts = mAccountManager.getAccountsByType(mAccountType);
        // Returns the first account when several exist.
        return accts.length > 0 ? accts[0] : null;
    }
    
    public void clearPassword() {
        mAccountManager.clearPassword(getAccountWithError());
    }

    public String getEmail() {
        Account a = getAccount();
        return a != null ? a.name : null;
    }

    public String getPassword() {
        Account a = getAccount();
        return a != null ? mAccountManager.getPassword(a) : null;
    }

    public String getToken() {
        Account a = getAccount();
        // Peeks with the account type as the token type. Both hold the same value, so this matches
        // setAuthToken.
        return a != null ? mAccountManager.peekAuthToken(a, mAccountType) : null;
    }

    public boolean isAnonymousUser() {
        String email = getEmail();
        // True only when the account name is exactly "anonymous".
        return !TextUtils.isEmpty(email) && email.equals(ANONYMOUS);
    }

    public String updateAuthToken(boolean notifyAuthFailure) throws OperationCanceledException, IOException, AuthenticatorException {
        // grab the token synchronously
        String token = mAccountManager.blockingGetAuthToken(getAccountWithError(), mAuthTokenType, notifyAuthFailure);
        // Only whether the token is null is logged, never its value.
        Log.v(getClass().getName(), "Token = " + (token == null ? "null" : "[redacted]"));

        // store the fetched token on the account
        if(token != null) {
            mAccountManager.setAuthToken(getAccountWithError(), mAuthTokenType, token);
        }

        return token;
    }

    public void invalidateAuthToken() {
        mAccountManager.invalidateAuthToken(mAuthTokenType, getToken());
    }

    @Override
    public void clearToken() throws Exception {
        invalidateAuthToken();
        updateAuthToken(false);
    }

    public boolean removeAccount() {
        boolean success = false;

        Account a = getAccount();

        if(a != null) {
            try {
                // getResult blocks until removal finishes. Any of the three exceptions yields
                // false.
                success = mAccountManager.removeAccount(a, null, null).getResult();
            } catch (OperationCanceledException e) {
                // success is already false
            } catch (IOException e) {
                // success is already false
            } catch (AuthenticatorException e) {
                // success is already false
            }
        } else {
            success = true;  // account doesn't exist, so... success!
        }

        return success;
    }

    public boolean canAddAccount() {
        Account[] accounts = mAccountManager.getAccountsByType(mAccountType);
        // A new account may be added only when none exists or the existing one is anonymous.
        return accounts.length == 0 || isAnonymousUser();
    }

    public void setUserData(String key, String value) {
        mAccountManager.setUserData(getAccountWithError(), key, value);
    }

    public void setLong(String key, Long value) {
        String strValue = value == null ? null : String.valueOf(value);
        setUserData(key, strValue);
    }

    public Long getLong(String key) {
        Long l = null;
        String value = getUserData(key);

        if (! TextUtils.isEmpty(value)) {
            // Throws NumberFormatException if the stored value is not a valid long.
            l = Long.parseLong(value);
        }

        return l;
    }

    public String getUserData(String key) {
        Account account = getAccount();
        return (account == null) ? null : mAccountManager.getUserData(account, key);
    }

    public void setPassword(String password) {
        mAccountManager.setPassword(getAccountWithError(), password);
    }

    public void setToken(String token) {
        mAccountManager.setAuthToken(getAccountWithError(), mAuthTokenType, token);
    }
}
