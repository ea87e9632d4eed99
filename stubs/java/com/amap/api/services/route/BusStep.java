package com.amap.api.services.route;

/**
 * Stand-in for the AMap route search (old obfuscated build, not served): a step of a bus route,
 * a walk (a()) or a ride (b()); d() the station entrance of a subway ride.
 */
public class BusStep {
	private final RouteBusWalkItem walk;
	private final RouteBusLineItem line;
	private final String entrance;

	BusStep(RouteBusWalkItem walk, RouteBusLineItem line, String entrance) {
		this.walk = walk;
		this.line = line;
		this.entrance = entrance;
	}

	public RouteBusWalkItem a() {
		return walk;
	}

	public RouteBusLineItem b() {
		return line;
	}

	public String d() {
		return entrance;
	}
}
