package app.sticker.listeners;

import big.joker.cartoon.photoeditor.activities.SplashScreen;

/**
 * Posted by the splash after its delay; moves on to the start screen.
 */
public class SplashRunnable implements Runnable {

    public final SplashScreen splashScreen;

    public SplashRunnable(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        SplashScreen.launchStartScreen(splashScreen);
    }
}
