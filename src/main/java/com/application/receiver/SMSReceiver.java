/*
 * Receives SMS Retriever broadcasts and passes the outcome to one optional listener. On success it
 * pulls a six-digit code out of the message body and hands it to onCodeReceived. A timeout goes to
 * onTimeout, and three error status codes go to showError with fixed text. Other intent actions
 * and status codes are ignored, and exceptions are logged.
 */
package com.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger;

public class SMSReceiver extends BroadcastReceiver {

    public static final String TAG = SMSReceiver.class.getSimpleName();

    /**
     * If no listener is set, received codes and errors are silently dropped.
     */
    public SmsListener listener = null;

    public final String extractCode(String messageBody) {
        String code = "";
        // Matches six digits bounded on both sides, so a longer digit run such as 1234567 does not
        // match. Because the loop keeps overwriting, the last match wins: "Code 123456, ref
        // 654321" yields "654321". With no match the result is the empty string.
        Pattern pattern = Pattern.compile("\\b\\d{6}\\b");
        Matcher matcher = pattern.matcher(messageBody);
        while (matcher.find()) {
            code = matcher.group(0);
        }
        return code;
    }

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // Missing extras or a missing status throw here, and the outer catch only logs
                // them.
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                switch (smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String messageBody = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // An empty body skips the listener. A non-empty body with no six-digit
                        // code still calls onCodeReceived, passing the empty string.
                        if (!TextUtils.isEmpty(messageBody)) {
                            String verificationCode = extractCode(messageBody);
                            if (listener != null) {
                                listener.onCodeReceived(verificationCode);
                            }
                        }
                        break;

                    case CommonStatusCodes.TIMEOUT:
                        if (listener != null) listener.onTimeout();
                        break;

                    case CommonStatusCodes.API_NOT_CONNECTED:
                        if (listener != null) listener.showError("API NOT CONNECTED");
                        break;

                    case CommonStatusCodes.NETWORK_ERROR:
                        if (listener != null) listener.showError("NETWORK ERROR");
                        break;

                    case CommonStatusCodes.ERROR:
                        if (listener != null) listener.showError("SOME THING WENT WRONG");
                        break;

                    // Any status code not listed above produces no callback at all.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public interface SmsListener {

        void onCodeReceived(String code);

        void showError(String message);

        void onTimeout();

    }

}
