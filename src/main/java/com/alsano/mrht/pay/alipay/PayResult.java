package com.alsano.mrht.pay.alipay;

/**
 * The answer of Alipay's pay call, "resultStatus={9000};memo={…};result={…}", read into its parts.
 * resultStatus 9000 means paid, 8000 in process, 6001 cancelled by the user.
 */
public class PayResult {

    public String resultStatus;
    public String memo;
    public String result;

    public PayResult(String raw) {
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open).trim();
            String value = part.substring(open + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }
}
