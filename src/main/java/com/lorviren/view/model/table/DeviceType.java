package com.lorviren.view.model.table;

/** An appliance type offered when adding an appliance: its id and the name shown. */
public class DeviceType {
	private final int typeId;
	private final String label;

	public DeviceType(int typeId, String label) {
		this.typeId = typeId;
		this.label = label;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getLabel() {
		return label;
	}
}
