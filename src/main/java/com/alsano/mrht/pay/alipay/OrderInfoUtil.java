/*
 * Builds the unsigned order text for Alipay's mobile pay from the order number, subject, body,
 * price and notify address. Each value is put between quotes exactly as given, and the fixed
 * service, payment type and charset pairs follow.
 */
package com.alsano.mrht.pay.alipay;

import java.util.Locale;

/**
 * The order string that Alipay's mobile pay takes: key="value" pairs joined by "&".
 */
public final class OrderInfoUtil {

    private OrderInfoUtil() {
    }

    public static String getOrderInfo(String orderNo, String subject, String body, double price, String notifyUrl) {
        // The price is formatted with Locale.US to two decimals, so 5 becomes "5.00" and 0.1
        // becomes "0.10", and a device locale that uses a decimal comma cannot turn it into
        // "5,00".
        return "out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + String.format(Locale.US, "%.2f", price) + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }
}
