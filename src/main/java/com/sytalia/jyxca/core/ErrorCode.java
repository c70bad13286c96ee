/*
 * Two negative error codes: network failure (-100) and data parse failure (-200).
 */
package com.sytalia.jyxca.core;

public class ErrorCode {

    public static final int NETWORK_ERROR = -100;
    public static final int DATA_PARSED_ERROR = -200;
}
