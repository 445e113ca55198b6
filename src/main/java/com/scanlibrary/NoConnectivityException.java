/*
 * IOException whose message always asks the user to check the internet connection.
 */
package com.scanlibrary;

import java.io.IOException;

public class NoConnectivityException extends IOException {

        @Override
        public String getMessage() {
            return "Please Check Your Internet Connection";
        }
}
