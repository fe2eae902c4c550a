/*
 * Stand-in for the Paytm PG SDK (com.paytm.pgsdk), the payment gateway SDK, which can't be had here.
 * It is a billing service: startPaymentTransaction always answers unpaid (STATUS TXN_FAILURE) through
 * onTransactionResponse, with the order's ORDERID, MID and TXNAMOUNT. It has no switch to paid; only
 * test code (a Robolectric shadow under src/test) can make a payment succeed.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class PaytmPGService {

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNID", "");
        response.putString("RESPMSG", "Payment not completed: no payment gateway here");
        response.putString("MID", params.get("MID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        callback.onTransactionResponse(response);
    }
}
