/* Stand-in for the Xiaomi MIMC chat cloud client: the app's token source, asked on login. */
package com.xiaomi.mimc;

public interface MIMCTokenFetcher {
    String fetchToken() throws Exception;
}
