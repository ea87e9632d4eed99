package com.lorviren.view.model.table;

/**
 * A key of a remote (tb_key): its name, the remote it belongs to, its place on the remote
 * (property id; a key the user added has a negative one), its code type (0 single, 1 double,
 * 2 combined code) and the IR code the forwarder learned for it (hex, empty when not learned).
 */
public class Key {
	int keyId;
	int rcId;
	int propertyId;
	String name;
	byte codeType;
	String keyCode = "";
	byte studyIndex;
	boolean pressed;
	boolean deleted;

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public int getRcId() {
		return rcId;
	}

	public void setRcId(int rcId) {
		this.rcId = rcId;
	}

	public int getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getCodeType() {
		return codeType;
	}

	public void setCodeType(byte codeType) {
		this.codeType = codeType;
	}

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode == null ? "" : keyCode;
	}

	/** how many codes were learned for the key in this session */
	public byte getStudyIndex() {
		return studyIndex;
	}

	public void setStudyIndex(byte studyIndex) {
		this.studyIndex = studyIndex;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
