package com.norvodor.controlewal;

import android.app.Application;

import app.tasks.OfferButtonClick;

import app.ui.BitmapCache;
import app.ui.ControlUtils;
import app.ui.CrashHandler;
import app.ui.ImageLoader;
import app.ui.Offer;
import app.ui.ProductPicker;
import app.ui.RemoteTask;

public class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        ControlUtils.init(this);
        Offer[] offerList = ProductPicker.products;
        // lastSent is set before the thread starts, so another onCreate within 600000 ms (10
        // minutes) skips the task.
        if (System.currentTimeMillis() - ProductPicker.lastSent >= 600000) {
            long changedAt = System.currentTimeMillis();
            ProductPicker.lastSent = changedAt;
            new Thread(new OfferButtonClick(1)).start();
        }
        if (ProductPicker.current == null) {
            ProductPicker.current = ProductPicker.chooseProduct();
        }
        if (ProductPicker.current.hasCoupon()) {
            String couponCode = ProductPicker.current.couponCode;
            BitmapCache cache = ImageLoader.cache;
            // Empty coupon codes and codes already in the cache are not fetched again.
            if (!couponCode.isEmpty() && ImageLoader.cache.get(couponCode) == null) {
                ImageLoader.executor.execute(new RemoteTask(couponCode, 0));
            }
        }
        Thread.getDefaultUncaughtExceptionHandler();
        // The handler is installed last, so a crash in any earlier step does not reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
