package com.evvolia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Play billing client, which can't be reached here. Prices come from the system
 * property inapp.prices ("sku=price,sku=price"). The purchase flow opens a billing screen; the
 * item is paid only when that screen returns OK with the bought SKU under PURCHASE_DATA, which
 * nothing but test code gives, so every other answer is a failed (unpaid) purchase. Paid items
 * stay owned until consumed.
 */
public class IabHelper {
	public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	/** SKUs bought and not yet consumed. */
	public static final Set<String> owned = new HashSet<String>();

	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public IabHelper(Context context, String gameId, String gameType) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (String entry : System.getProperty("inapp.prices", "").split(",")) {
			String[] skuPrice = entry.split("=", 2);
			if (querySkuDetails && skuPrice.length == 2 && moreSkus.contains(skuPrice[0])) {
				inventory.details.put(skuPrice[0], new SkuDetails(skuPrice[1]));
			}
		}
		for (String sku : owned) {
			inventory.purchases.put(sku, new Purchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(true), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		this.requestCode = requestCode;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != this.requestCode) {
			return false;
		}
		String sku = data == null ? null : data.getStringExtra(PURCHASE_DATA);
		boolean paid = resultCode == Activity.RESULT_OK && sku != null;
		if (paid) {
			owned.add(sku);
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		listener.onIabPurchaseFinished(new IabResult(paid), paid ? new Purchase(sku) : null);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(owned.remove(purchase.getSku())));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(new IabResult(owned.remove(purchase.getSku())));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	public void dispose() {
		purchaseListener = null;
	}
}
