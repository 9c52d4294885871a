/*
 * Produces a request signature string from a parameter map. sign builds the canonical text, and
 * sha1Hex turns its UTF-8 bytes into uppercase hex, which is 40 characters for the 20-byte SHA-1
 * digest.
 */
package net.ralrivel.project.wisdom.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求参数签名：参数名排序后，按 secret + 参数名1 + 参数值1 + ... + secret 拼接，
 * 取SHA-1摘要的大写十六进制串。参数"sign"本身和ignoreParams中的参数不参与签名。
 * 服务端用同样的方法校验。
 */
public class SignUtils {

    public static String sign(Map<String, String> params, List<String> ignoreParams, String secret) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive and compares UTF-16 code units, so "B" sorts
        // before "a"; the server must sort the same way for the signature to match.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        sb.append(secret);
        for (String key : keys) {
            if ("sign".equals(key) || (ignoreParams != null && ignoreParams.contains(key))) {
                continue;
            }
            String value = params.get(key);
            // A null value contributes only its key, so a null value and an empty string sign
            // identically.
            sb.append(key).append(value == null ? "" : value);
        }
        sb.append(secret);
        return sha1Hex(sb.toString());
    }

    private static String sha1Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                String h = Integer.toHexString(b & 0xFF);
                // toHexString drops the leading zero, e.g. byte 0x0A gives "a", which is padded
                // here to "0A".
                if (h.length() == 1) {
                    hex.append('0');
                }
                hex.append(h.toUpperCase());
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
