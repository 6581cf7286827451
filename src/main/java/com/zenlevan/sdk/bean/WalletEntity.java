/*
 * Parses a JSON response into the package name, component name and authority of an e-wallet app.
 * parseToBean logs the raw response, reads three keys with "" as the default, and stores them
 * through private setters. The fields therefore cannot change once the method returns. JSON errors
 * propagate unchanged, matching the declared JSONException.
 */
package com.zenlevan.sdk.bean;

import com.zenlevan.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc：电子钱包实体
 */
public final class WalletEntity {

    private String mPkgName;   //电子钱包的包名
    private String mConponent; //电子钱包Core组件
    private String mAuthority;

    /**
     * Missing keys become "". Malformed JSON ends in a JSONException.
     */
    public static WalletEntity parseToBean(String responseData) throws JSONException {
        LogUtil.log("parseToBean", "responseData is " + responseData);
        WalletEntity wallet = new WalletEntity();
        try {
            // Malformed or null input makes this constructor throw JSONException. A missing key
            // does not throw; it yields "" below.
            JSONObject jsonObject = new JSONObject(responseData);
            String walletPkgName = jsonObject.optString("wallet_pkg_name", "");                           //电子钱包的包名
            String walletCompontentName = jsonObject.optString("wallet_component_name", "");              //电子钱包Core组件
            // The "wallet_provider_name" value is what gets stored as the authority.
            String walletProviderName = jsonObject.optString("wallet_provider_name", "");

            wallet.setPkgName(walletPkgName);
            wallet.setConponent(walletCompontentName);
            wallet.setAuthority(walletProviderName);

        } catch (Throwable t) {
            // sneakyThrow rethrows the original throwable, so a JSONException reaches callers as
            // itself, and any other error keeps its own type.
            throw sneakyThrow(t);
        }
        return wallet;
    }

    private void setPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    private void setConponent(String mConponent) {
        this.mConponent = mConponent;
    }


    public String getPkgName() {
        return mPkgName;
    }

    public String getConponent() {
        return mConponent;
    }

    @Override
    public String toString() {
        return "WalletEntity{" +
                "mPkgName='" + mPkgName + '\'' +
                ", mConponent='" + mConponent + '\'' +
                ", mAuthority='" + mAuthority + '\'' +
                '}';
    }

    private void setAuthority(String mAuthority) {
        this.mAuthority = mAuthority;
    }

    public String getAuthority() {
        return mAuthority;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the erased type T does no runtime check, so any throwable passes through. The
        // return type lets the call site use "throw".
        throw (T) thrown;
    }
}
