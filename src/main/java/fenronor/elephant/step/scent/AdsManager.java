/*
 * Shared instance of the inherited offer wall that skips scheduled updates unless it is ready, and
 * hands loaded rewards to Unity as JSON.
 */
package fenronor.elephant.step.scent;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import unnamed.OfferWall;

public class AdsManager extends OfferWall {

    public static AdsManager instance = new AdsManager();

    protected AdsManager() {

    }

    @Override
    public void scheduleUpdates(){
        if(contextRef == null || contextRef.get() == null)
            return;

        if(mode != 1 || userId == null)
            return;

        super.scheduleUpdates();
    }


    @Override
    protected void onRewardsLoaded(String callback) {
        Log.d(logTag,"UNITY");
        // The callback text goes in unescaped, so it must already be JSON.
        UnityPlayer.UnitySendMessage("MyOfferSDK","onReward","{\"rewards\":"+ callback +"}");
    }
}
