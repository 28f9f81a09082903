package app.sticker.listeners;

import android.util.Log;

import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;

/**
 * Listener class for loading admob ads
 */
public class AdLoadListener extends d.c.b.a.a.c_2 {

    /**
     * The activity argument is not stored.
     */
    public AdLoadListener(Sticker_Text_Activity activity) {
    }

    @Override
    public void E(){
        // Only logs; no state is changed when the load callback arrives.
        Log.e("TAG Admob", "The interstitial loaded.");
    }

    @Override
    public void u(int e){
        // The code in e is written to the log and nothing else.
        Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + e);
    }

    @Override
    public void s(){
    }

    @Override
    public void G(){}

    @Override
    public void C(){}
}
