package com.evvolia.googleinappv2;

/**
 * Receives GoogleInapp's results. An item is reported by its index in the product list.
 */
public interface GooglePurchaseCallback {
    void purchaseFinished(int result);
    void purchaseConsumed(int num);
    void inappPriceInfo(String str);
    void inappFinishFailed();
    void inappConsumeFailed();
}
