package lib.pay.common.core.channel.ali.pay;

import android.text.TextUtils;

/**
 * Alipay's PayTask.pay answer, "resultStatus={9000};result={...};memo={...}", split into its
 * parts.
 */
public class AliPayResult {
    public String resultStatus;
    public String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Parts end with "};" so that a ';' inside the result's JSON does not split it.
        for (String part : rawResult.split("(?<=\\});")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /** the text between "key={" and the last "}" */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }
}
