/*
 * Broadcast receiver that logs the incoming intent, turns on AdsManager debug output, queues an
 * INSTALL request for SendService and then starts that service. describeIntent turns an intent
 * into readable text for the log.
 */
package fenronor.elephant.step.scent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import unnamed.ServerRequest;

public class BMReferrerReceiver extends BroadcastReceiver
{

    /**
     * Returns "" for a null intent. Otherwise it lists the action, the data and each extra as
     * key=value followed by a space.
     */
    public static String describeIntent(Intent intent) {
        if(intent == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append("action: ").append(intent.getAction())
                .append(" data: ").append(intent.getDataString())
                .append(" extras: ");
        if(intent.getExtras()!=null)
            for (String key : intent.getExtras().keySet()) {
                sb.append(key).append("=").append(intent.getExtras().get(key)).append(" ");
            }
        return sb.toString();
    }

    public BMReferrerReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Escapes every % that is not followed by two hex digits, so URLDecoder does not throw
            // on a bad escape. For example, "100%" becomes "100%25", which decodes back to "100%".
            Log.d(AdsManager.logTag,"BMReferrerReceiver: " + URLDecoder.decode(describeIntent(intent).replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "utf-8"));
            AdsManager.setDebug(true);

            SendService.addTask(new ServerRequest(ServerRequest.Endpoint.INSTALL, (Map) null));

            Intent sendServiceIntent = new Intent("send_service_start");
            // Limiting the intent to this app's package makes it explicit, which newer Android
            // versions require for startService.
            sendServiceIntent.setPackage(context.getPackageName());
            context.startService(sendServiceIntent);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
