/*
 * Stand-in for the Paytm PG SDK (com.paytm.pgsdk), the payment gateway SDK, which can't be had here:
 * the order's request parameters (ORDER_ID, MID, TXN_AMOUNT, CHECKSUMHASH, ...).
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
