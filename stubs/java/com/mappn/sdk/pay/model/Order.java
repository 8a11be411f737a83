package com.mappn.sdk.pay.model;

/**
 * Stand-in for the Gfan SDK's payment order: a name, a description, the price in Gfan coupons
 * and the game's order id.
 */
public class Order {
	private final String name;
	private final String description;
	private final int money;
	private final String orderId;

	public Order(String name, String description, int money, String orderId) {
		this.name = name;
		this.description = description;
		this.money = money;
		this.orderId = orderId;
	}

	public String getOrderID() {
		return orderId;
	}

	public int getMoney() {
		return money;
	}
}
