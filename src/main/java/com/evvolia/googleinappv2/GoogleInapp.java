/*
 * Wraps an in-app billing helper for a fixed list of product ids and reports prices, purchases and
 * consumption to a callback, naming each product by its index in that list. The constructor starts
 * setup. When setup succeeds, it queries the inventory for every id, sends the prices joined with
 * "|", and consumes any purchases still owned. purchase(idx) launches the buy flow: a successful
 * purchase is reported, then consumed, and each consumption result is reported. The host activity
 * must forward onActivityResult and call onDestroy, which disposes the helper and nulls it so that
 * the setup, inventory, purchase and single-consume listeners return early afterwards.
 */
package com.evvolia.googleinappv2;

import android.app.Activity;
import android.content.Intent;

import com.evvolia.util.IabHelper;
import com.evvolia.util.IabResult;
import com.evvolia.util.Inventory;
import com.evvolia.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class GoogleInapp {
    final String TAG = "GoogleIab";
    IabHelper mHelper;
    Activity activity;
    /**
     * Passed as the request code to every purchase flow this class launches.
     */
    public static int REQUEST_CODE = 1001001;
    
    GooglePurchaseCallback _callback = null;
    private String[] _pids;
    String GAMEID = null;
    String GAMETYPE = null;

    /**
     * The order of pids fixes the index that every callback method receives, so callers must keep
     * the same array order on their side.
     */
    public GoogleInapp(Activity act, String gameid, String gametype, String[] pids, GooglePurchaseCallback cb, boolean debug) {
        activity = act;
        GAMEID = gameid;
        GAMETYPE = gametype;
        _pids = pids;
        _callback = cb;
        mHelper = new IabHelper(act, gameid, gametype);
        mHelper.enableDebugLogging(debug);
        
        
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            @Override
            public void onIabSetupFinished(IabResult result)
            {
                // If setup fails, no inventory query runs, so the callback gets no price string
                // and leftover purchases stay unconsumed.
                if (!result.isSuccess() || mHelper == null)
                    return;
                
                List<String> moreSkus = new ArrayList<String>();
                for(int i = 0 ; i < _pids.length ; i++)
                {
                    moreSkus.add(_pids[i]);
                }
                
                mHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
            }
        });
    }
    
    /**
     * Indexes at or past the array length are ignored silently. Any exception from launching,
     * including one from a negative index, is printed and swallowed, so no callback fires.
     */
    public void purchase(int idx) {
        if(idx < _pids.length)
        {
            try
            {
                mHelper.launchPurchaseFlow(activity, _pids[idx], REQUEST_CODE, mPurchaseFinishedListener, "inapp");
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            // Is it a failure?
            if (mHelper == null || result.isFailure()) {
                return;
            }
            
            try
            {
                // Any exception while building the price string skips only the price callback; the
                // consumption of owned items below still runs.
                if(_callback != null)
                {
                    String strPrices = "";
                    for(int i = 0 ; i < _pids.length ; i++)
                    {
                        String javaPrice = inventory.getSkuDetails(_pids[i]).getPrice();
                        
                        // For example, two ids priced "$0.99" and "$1.99" give "$0.99|$1.99", in
                        // pids order.
                        if(i==0)
                            strPrices = javaPrice;
                        else
                            strPrices = strPrices + "|" + javaPrice;
                    }
                    
                    _callback.inappPriceInfo(strPrices);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
            ArrayList<Purchase> purchases = new ArrayList<Purchase>();
            // Only ids in this class's list are checked, so other products owned by the account
            // are left alone.
            for(int i = 0 ; i < _pids.length ; i++)
            {
                if(inventory.hasPurchase(_pids[i]))
                {
                    Purchase inappPurchase = inventory.getPurchase(_pids[i]);
                    purchases.add(inappPurchase);
                }
            }
            // consume items that are still owned
            if(purchases.size()>0)
            {
                // Leftover purchases go through the multi-consume listener, which reports each
                // result separately.
                mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
            }
        }
    };
    
    void tempFunc(){}
    
    /**
     * Used after a fresh purchase. If the same id appears more than once in pids, purchaseConsumed
     * fires once per matching index.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mHelper == null) return;

            if (result.isSuccess()) {
                for(int i = 0 ; i < _pids.length ; i++)
                {
                    if(purchase.getSku().equals(_pids[i]))
                    {
                        if(_callback != null)
                        {
                            _callback.purchaseConsumed(i);
                        }
                    }
                }
                
            }
            else {
                // handle error
                if(_callback != null)
                {
                    _callback.inappConsumeFailed();
                }
            }
        }
    };
    /**
     * results is read in parallel with purchases, so results.get(i) belongs to purchases.get(i).
     * Unlike the other listeners, this one does not check whether the helper was disposed.
     */
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
                    
                    @Override
                    public void onConsumeMultiFinished(List<Purchase> purchases,
                            List<IabResult> results) {
                        for(int i = 0 ; i < purchases.size() ; i++)
                        {
                            if(results.get(i).isSuccess())
                            {
                                // Stays 0 when no id matches, and takes the last match when ids
                                // repeat. A failed entry reports only inappConsumeFailed, with no
                                // index.
                                int fullversionIdx = 0;
                                for(int j = 0 ; j < _pids.length ; j++)
                                {
                                    if(purchases.get(i).getSku().equals(_pids[j]))
                                    {
                                        fullversionIdx = j;
                                    }
                                }
                                
                                if(_callback != null)
                                {
                                    _callback.purchaseConsumed(fullversionIdx);
                                }
                                
                            }
                            else {
                                // handle error
                                if(_callback != null)
                                {
                                    _callback.inappConsumeFailed();
                                }
                            }
                        }
                    }
                };
    
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            
            if (mHelper == null) return;

            if (result.isFailure()) {
                // Handle error
                if(_callback != null)
                {
                    _callback.inappFinishFailed();
                }
                return;
            }
            
            // Takes the last matching index, or 0 if none matches.
            int fullversionIdx = 0;
            for(int i = 0 ; i < _pids.length ; i++)
            {
                if(purchase.getSku().equals(_pids[i]))
                {
                    fullversionIdx = i;
                }
            }
            
            
            // Guards the default of 0. If no id matched, the sku differs from pids[0], so nothing
            // is reported or consumed. For example, sku "x" with pids {"a","b"} leaves the index
            // at 0 and compares "x" with "a".
            if(purchase.getSku().equals(_pids[fullversionIdx]))
            {
                if(_callback != null)
                {
                    _callback.purchaseFinished(fullversionIdx);
                }
                
                // Consumption happens after purchaseFinished, and its outcome arrives later
                // through mConsumeFinishedListener.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
    
    /**
     * Nulling the helper after dispose is what makes the guarded listeners ignore callbacks that
     * arrive late.
     */
    public void onDestroy()
    {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The null check comes first, so a disposed helper is never called.
        if (mHelper == null || mHelper.handleActivityResult(requestCode, resultCode, data))
        {

        }
    }
}
