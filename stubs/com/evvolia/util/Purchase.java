package com.evvolia.util;

/**
 * Part of the billing client stand-in (see IabHelper): a paid item.
 */
public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
