package com.evvolia.util;

/**
 * Part of the billing client stand-in (see IabHelper): an item's price from the run's price list.
 */
public class SkuDetails {
	private final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
